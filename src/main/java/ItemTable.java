/**
 * Fixed stat tables keyed by item template id. Unknown ids give 0, except getValue, which gives 1.
 */
public final class ItemTable {

    /**
     * Only templates 1-3, 11-13 and 51-53 have a delay; the values range from 10 to 80.
     */
    public int getDelay(byte itemTemplate)      {

        int delay = 0;
        switch (itemTemplate)       	{
			case 1:
				delay = 30;
				break;
			case 2:
				delay = 50;
				break;
			case 3:
				delay = 80;
				break;
			case 11:
				delay = 10;
				break;
			case 12:
				delay = 20;
				break;
			case 13:
				delay = 10;
				break;
			case 51:
				delay = 20;
				break;
			case 52:
				delay = 10;
				break;
			case 53:
				delay = 20;
				break;
        }
        return delay;
    }

    /**
     * Results are bytes; every value in this table and the byte tables below fits under 127.
     */
    public byte getSize(byte itemTemplate)        
    	{
        int size = 0;
        switch (itemTemplate)       	{
			case 1:
				size = 5;
				break;
			case 2:
				size = 5;
				break;
			case 3:
				size = 5;
				break;
			case 11:
				size = 6;
				break;
			case 12:
				size = 6;
				break;
			case 13:
				size = 6;
				break;
			case 51:
				size = 6;
				break;
			case 52:
				size = 4;
				break;
			case 53:
				size = 4;
				break;
        }
        return (byte) size;
    }

    public byte getWeight(byte itemTemplate) {
        int weight = 0;
        switch (itemTemplate)       {
			case 1:
				weight = 13;
				break;
			case 2:
				weight = 13;
				break;
			case 3:
				weight = 13;
				break;
			case 11:
				weight = 6;
				break;
			case 12:
				weight = 6;
				break;
			case 13:
				weight = 6;
				break;
			case 51:
				weight = 6;
				break;
			case 52:
				weight = 4;
				break;
			case 53:
				weight = 4;
				break;
        }
        return (byte) weight;
    }

    /**
     * Only the 33..95 set has a price, from 15 to 30.
     */
    public byte getPrice(byte itemTemplate)       {
        int price = 0;
        switch (itemTemplate)       {
			case 33:
				price = 30;
				break;
			case 34:
				price = 25;
				break;
			case 49:
				price = 25;
				break;
			case 50:
				price = 25;
				break;
			case 51:
				price = 25;
				break;
			case 52:
				price = 25;
				break;
			case 53:
				price = 25;
				break;
			case 54:
				price = 25;
				break;
			case 55:
				price = 25;
				break;
			case 56:
				price = 25;
				break;
			case 65:
				price = 30;
				break;
			case 66:
				price = 25;
				break;
			case 79:
				price = 25;
				break;
			case 81:
				price = 20;
				break;
			case 82:
				price = 20;
				break;
			case 95:
				price = 15;
				break;
        }
        return (byte) price;
    }

    /**
     * Mana ranges from 6 to 32; templates 49..56 all share 32.
     */
    public byte getMana(byte itemTemplate)       {
        int mana = 0;
        switch (itemTemplate)       {
			case 1:
				mana = 6;
				break;
			case 2:
				mana = 6;
				break;
			case 3:
				mana = 16;
				break;
			case 4:
				mana = 16;
				break;
			case 10:
				mana = 14;
				break;
			case 17:
				mana = 16;
				break;
			case 33:
				mana = 16;
				break;
			case 34:
				mana = 16;
				break;
			case 49:
				mana = 32;
				break;
			case 50:
				mana = 32;
				break;
			case 51:
				mana = 32;
				break;
			case 52:
				mana = 32;
				break;
			case 53:
				mana = 32;
				break;
			case 54:
				mana = 32;
				break;
			case 55:
				mana = 32;
				break;
			case 56:
				mana = 32;
				break;
			case 65:
				mana = 16;
				break;
			case 66:
				mana = 16;
				break;
			case 79:
				mana = 16;
				break;
			case 81:
				mana = 22;
				break;
			case 82:
				mana = 22;
				break;
			case 95:
				mana = 22;
				break;
        }
        return (byte) mana;
    }

    /**
     * Health ranges from 8 to 32.
     */
    public byte getHealth(byte itemTemplate)   
    	{
        int health = 0;
        switch (itemTemplate)       	{
			case 1:
				health = 12;
				break;
			case 2:
				health = 12;
				break;
			case 3:
				health = 8;
				break;
			case 4:
				health = 16;
				break;
			case 10:
				health = 10;
				break;
			case 17:
				health = 16;
				break;
			case 33:
				health = 32;
				break;
			case 34:
				health = 32;
				break;
			case 49:
				health = 28;
				break;
			case 50:
				health = 28;
				break;
			case 51:
				health = 28;
				break;
			case 52:
				health = 28;
				break;
			case 53:
				health = 28;
				break;
			case 54:
				health = 28;
				break;
			case 55:
				health = 28;
				break;
			case 56:
				health = 28;
				break;
			case 65:
				health = 32;
				break;
			case 66:
				health = 32;
				break;
			case 79:
				health = 32;
				break;
			case 81:
				health = 32;
				break;
			case 82:
				health = 32;
				break;
			case 95:
				health = 32;
				break;
        }
        return (byte) health;
    }

    /**
     * Rarity runs from 2 to 5 for the priced set.
     */
    public byte getRarity(byte itemTemplate) {
        int rarity = 0;
        switch (itemTemplate)       {
			case 33:
				rarity = 2;
				break;
			case 34:
				rarity = 2;
				break;
			case 49:
				rarity = 3;
				break;
			case 50:
				rarity = 3;
				break;
			case 51:
				rarity = 3;
				break;
			case 52:
				rarity = 3;
				break;
			case 53:
				rarity = 3;
				break;
			case 54:
				rarity = 3;
				break;
			case 55:
				rarity = 3;
				break;
			case 56:
				rarity = 3;
				break;
			case 65:
				rarity = 4;
				break;
			case 66:
				rarity = 4;
				break;
			case 79:
				rarity = 5;
				break;
			case 81:
				rarity = 3;
				break;
			case 82:
				rarity = 3;
				break;
			case 95:
				rarity = 4;
				break;
        }
        return (byte) rarity;
    }

    /**
     * Returns int because values reach 3000, beyond the byte range.
     */
    public int getValue(byte itemTemplate)       {
        int value = 1;
        switch (itemTemplate)
        	{
			case 33:
				value = 10;
				break;
			case 34:
				value = 10;
				break;
			case 49:
				value = 150;
				break;
			case 50:
				value = 150;
				break;
			case 51:
				value = 150;
				break;
			case 52:
				value = 150;
				break;
			case 53:
				value = 150;
				break;
			case 54:
				value = 150;
				break;
			case 55:
				value = 150;
				break;
			case 56:
				value = 150;
				break;
			case 65:
				value = 50;
				break;
			case 66:
				value = 100;
				break;
			case 79:
				value = 1000;
				break;
			case 81:
				value = 100;
				break;
			case 82:
				value = 200;
				break;
			case 95:
				value = 3000;
				break;
        }
        return value;
    }

    /**
     * Level runs from 1 to 3 for the priced set.
     */
    public byte getLevel(byte itemTemplate)       {
        int level = 0;
        switch (itemTemplate)       {
			case 33:
				level = 1;
				break;
			case 34:
				level = 1;
				break;
			case 49:
				level = 2;
				break;
			case 50:
				level = 2;
				break;
			case 51:
				level = 2;
				break;
			case 52:
				level = 2;
				break;
			case 53:
				level = 2;
				break;
			case 54:
				level = 2;
				break;
			case 55:
				level = 2;
				break;
			case 56:
				level = 2;
				break;
			case 65:
				level = 1;
				break;
			case 66:
				level = 1;
				break;
			case 79:
				level = 2;
				break;
			case 81:
				level = 1;
				break;
			case 82:
				level = 2;
				break;
			case 95:
				level = 3;
				break;
        }
        return (byte) level;
    }

    /**
     * Returns int because scores reach 5000.
     */
    public int getScore(byte itemTemplate)       {
        int score = 0;
        switch (itemTemplate)       {
			case 3:
				score = 10;
				break;
			case 4:
				score = 10;
				break;
			case 17:
				score = 500;
				break;
			case 33:
				score = 30;
				break;
			case 34:
				score = 50;
				break;
			case 49:
				score = 200;
				break;
			case 50:
				score = 300;
				break;
			case 51:
				score = 300;
				break;
			case 52:
				score = 200;
				break;
			case 53:
				score = 300;
				break;
			case 54:
				score = 300;
				break;
			case 55:
				score = 200;
				break;
			case 56:
				score = 300;
				break;
			case 65:
				score = 100;
				break;
			case 66:
				score = 200;
				break;
			case 79:
				score = 2000;
				break;
			case 81:
				score = 200;
				break;
			case 82:
				score = 300;
				break;
			case 95:
				score = 5000;
				break;
        }
        return score;
    }

}
