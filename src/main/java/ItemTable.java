/**
 * Fixed stat tables keyed by item template id. Unknown ids give 0, except getHp, which gives 1.
 */
public final class ItemTable {

    /**
     * Only templates 1-3, 11-13 and 51-53 do damage; the values range from 10 to 80.
     */
    public int getDamage(byte itemTemplate)      {

        // Templates 51 to 53 appear both here and in the fire-rate set, so they do damage and also
        // have hp, speed and score.
        int damage = 0;
        switch (itemTemplate)       	{
			case 1:
				damage = 30;
				break;
			case 2:
				damage = 50;
				break;
			case 3:
				damage = 80;
				break;
			case 11:
				damage = 10;
				break;
			case 12:
				damage = 20;
				break;
			case 13:
				damage = 10;
				break;
			case 51:
				damage = 20;
				break;
			case 52:
				damage = 10;
				break;
			case 53:
				damage = 20;
				break;
        }
        return damage;
    }

    /**
     * Only the damage-dealing templates have a bullet width: 5 for 1 to 3, 6 for 11 to 13 and 51,
     * and 4 for 52 and 53; any other id gives 0.
     */
    public byte getBulletWidth(byte itemTemplate)        
    	{
        int width = 0;
        switch (itemTemplate)       	{
			case 1:
				width = 5;
				break;
			case 2:
				width = 5;
				break;
			case 3:
				width = 5;
				break;
			case 11:
				width = 6;
				break;
			case 12:
				width = 6;
				break;
			case 13:
				width = 6;
				break;
			case 51:
				width = 6;
				break;
			case 52:
				width = 4;
				break;
			case 53:
				width = 4;
				break;
        }
        // All widths here are at most 6, so the cast to byte keeps them exactly.
        return (byte) width;
    }

    /**
     * Pairs with getBulletWidth case by case, giving bullets of 5 by 13 for templates 1 to 3, 6 by
     * 6 for 11 to 13 and 51, and 4 by 4 for 52 and 53.
     */
    public byte getBulletHeight(byte itemTemplate) {
        int height = 0;
        switch (itemTemplate)       {
			case 1:
				height = 13;
				break;
			case 2:
				height = 13;
				break;
			case 3:
				height = 13;
				break;
			case 11:
				height = 6;
				break;
			case 12:
				height = 6;
				break;
			case 13:
				height = 6;
				break;
			case 51:
				height = 6;
				break;
			case 52:
				height = 4;
				break;
			case 53:
				height = 4;
				break;
        }
        return (byte) height;
    }

    /**
     * Only the 33..95 set has a fire rate, from 15 to 30.
     */
    public byte getFireRate(byte itemTemplate)       {
        // Template 51, for example, has fire rate 25, speed 3, hp 150, bullet type 2, size 32 by
        // 28 and score 300 in the other tables.
        int fireRate = 0;
        switch (itemTemplate)       {
			case 33:
				fireRate = 30;
				break;
			case 34:
				fireRate = 25;
				break;
			case 49:
				fireRate = 25;
				break;
			case 50:
				fireRate = 25;
				break;
			case 51:
				fireRate = 25;
				break;
			case 52:
				fireRate = 25;
				break;
			case 53:
				fireRate = 25;
				break;
			case 54:
				fireRate = 25;
				break;
			case 55:
				fireRate = 25;
				break;
			case 56:
				fireRate = 25;
				break;
			case 65:
				fireRate = 30;
				break;
			case 66:
				fireRate = 25;
				break;
			case 79:
				fireRate = 25;
				break;
			case 81:
				fireRate = 20;
				break;
			case 82:
				fireRate = 20;
				break;
			case 95:
				fireRate = 15;
				break;
        }
        // The lowest rate, 15, is template 95's, and the highest, 30, belongs to 33 and 65; the
        // rest of the set gives 20 or 25.
        return (byte) fireRate;
    }

    /**
     * Width ranges from 6 to 32; templates 49..56 all share 32.
     */
    public byte getWidth(byte itemTemplate)       {
        // Templates 1 to 4, 10 and 17 have a size but no fire rate; 17 is 16 by 16 and scores 500.
        int width = 0;
        switch (itemTemplate)       {
			case 1:
				width = 6;
				break;
			case 2:
				width = 6;
				break;
			case 3:
				width = 16;
				break;
			case 4:
				width = 16;
				break;
			case 10:
				width = 14;
				break;
			case 17:
				width = 16;
				break;
			case 33:
				width = 16;
				break;
			case 34:
				width = 16;
				break;
			case 49:
				width = 32;
				break;
			case 50:
				width = 32;
				break;
			case 51:
				width = 32;
				break;
			case 52:
				width = 32;
				break;
			case 53:
				width = 32;
				break;
			case 54:
				width = 32;
				break;
			case 55:
				width = 32;
				break;
			case 56:
				width = 32;
				break;
			case 65:
				width = 16;
				break;
			case 66:
				width = 16;
				break;
			case 79:
				width = 16;
				break;
			case 81:
				width = 22;
				break;
			case 82:
				width = 22;
				break;
			case 95:
				width = 22;
				break;
        }
        return (byte) width;
    }

    /**
     * Height ranges from 8 to 32.
     */
    public byte getHeight(byte itemTemplate)   
    	{
        // Together with getWidth this gives each template's box, for example 22 by 32 for 81, 82
        // and 95, and 32 by 28 for 49 to 56.
        int height = 0;
        switch (itemTemplate)       	{
			case 1:
				height = 12;
				break;
			case 2:
				height = 12;
				break;
			case 3:
				height = 8;
				break;
			case 4:
				height = 16;
				break;
			case 10:
				height = 10;
				break;
			case 17:
				height = 16;
				break;
			case 33:
				height = 32;
				break;
			case 34:
				height = 32;
				break;
			case 49:
				height = 28;
				break;
			case 50:
				height = 28;
				break;
			case 51:
				height = 28;
				break;
			case 52:
				height = 28;
				break;
			case 53:
				height = 28;
				break;
			case 54:
				height = 28;
				break;
			case 55:
				height = 28;
				break;
			case 56:
				height = 28;
				break;
			case 65:
				height = 32;
				break;
			case 66:
				height = 32;
				break;
			case 79:
				height = 32;
				break;
			case 81:
				height = 32;
				break;
			case 82:
				height = 32;
				break;
			case 95:
				height = 32;
				break;
        }
        // The cast is exact since the largest height, 32, is below the byte limit of 127.
        return (byte) height;
    }

    /**
     * Speed runs from 2 to 5 for the set with a fire rate.
     */
    public byte getSpeed(byte itemTemplate) {
        // Template 79 is the fastest at 5; 33 and 34 are the slowest at 2.
        int speed = 0;
        switch (itemTemplate)       {
			case 33:
				speed = 2;
				break;
			case 34:
				speed = 2;
				break;
			case 49:
				speed = 3;
				break;
			case 50:
				speed = 3;
				break;
			case 51:
				speed = 3;
				break;
			case 52:
				speed = 3;
				break;
			case 53:
				speed = 3;
				break;
			case 54:
				speed = 3;
				break;
			case 55:
				speed = 3;
				break;
			case 56:
				speed = 3;
				break;
			case 65:
				speed = 4;
				break;
			case 66:
				speed = 4;
				break;
			case 79:
				speed = 5;
				break;
			case 81:
				speed = 3;
				break;
			case 82:
				speed = 3;
				break;
			case 95:
				speed = 4;
				break;
        }
        return (byte) speed;
    }

    /**
     * Returns int because hp reaches 3000, beyond the byte range.
     */
    public int getHp(byte itemTemplate)       {
        // Template 95 peaks at 3000 and 79 at 1000; the others in the set range from 10 to 200.
        int hp = 1;
        switch (itemTemplate)
        	{
			case 33:
				hp = 10;
				break;
			case 34:
				hp = 10;
				break;
			case 49:
				hp = 150;
				break;
			case 50:
				hp = 150;
				break;
			case 51:
				hp = 150;
				break;
			case 52:
				hp = 150;
				break;
			case 53:
				hp = 150;
				break;
			case 54:
				hp = 150;
				break;
			case 55:
				hp = 150;
				break;
			case 56:
				hp = 150;
				break;
			case 65:
				hp = 50;
				break;
			case 66:
				hp = 100;
				break;
			case 79:
				hp = 1000;
				break;
			case 81:
				hp = 100;
				break;
			case 82:
				hp = 200;
				break;
			case 95:
				hp = 3000;
				break;
        }
        return hp;
    }

    /**
     * Bullet type runs from 1 to 3 for the set with a fire rate.
     */
    public byte getBulletType(byte itemTemplate)       {
        // Type 3 belongs only to template 95; 33, 34, 65, 66 and 81 give 1, and the rest of the
        // set gives 2.
        int bulletType = 0;
        switch (itemTemplate)       {
			case 33:
				bulletType = 1;
				break;
			case 34:
				bulletType = 1;
				break;
			case 49:
				bulletType = 2;
				break;
			case 50:
				bulletType = 2;
				break;
			case 51:
				bulletType = 2;
				break;
			case 52:
				bulletType = 2;
				break;
			case 53:
				bulletType = 2;
				break;
			case 54:
				bulletType = 2;
				break;
			case 55:
				bulletType = 2;
				break;
			case 56:
				bulletType = 2;
				break;
			case 65:
				bulletType = 1;
				break;
			case 66:
				bulletType = 1;
				break;
			case 79:
				bulletType = 2;
				break;
			case 81:
				bulletType = 1;
				break;
			case 82:
				bulletType = 2;
				break;
			case 95:
				bulletType = 3;
				break;
        }
        return (byte) bulletType;
    }

    /**
     * Returns int because scores reach 5000 for template 95; templates 3, 4 and 17 score too
     * although they have no fire rate, and any other id scores 0.
     */
    public int getScore(byte itemTemplate)       {
        int score = 0;
        // Template 79 scores 2000; within 49 to 56 the ids 49, 52 and 55 give 200 and the others
        // give 300.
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
