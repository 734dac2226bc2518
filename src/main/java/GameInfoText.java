/*
 * Gathers the shared constants for a game on a MIDP LCDUI screen: screen and tile sizes, key
 * values, layout paddings, game counts and the help text lines. Every member is static, so the
 * class acts only as a namespace. The one value computed at run time is fontHeight, which is taken
 * from the device's default font.
 */
import javax.microedition.lcdui.Font;

/**
 * The class is final and has only static members, so callers read the fields directly and never
 * need an instance.
 */
public final class GameInfoText {

    /**
     * This is evaluated once, when the class is first initialized, so the LCDUI default font must
     * be available at that point.
     */
    public static final int fontHeight = Font.getDefaultFont().getHeight();

    /**
     * KEY_SOFT_SELECT equals KEY_NUM5_CODE (both 5), and KEY_SPEED_MARK equals KEY_NUM4_CODE (both
     * 4), so a switch cannot use both names of a pair as separate case labels.
     */
    public static final byte  KEY_SOFT_SELECT                = 5;
    public static final byte  SPRITE_HEIGHT                  = 30;
    public static final byte  ITEM_SIZE                      = 40;
    public static final byte  KEY_SPEED_MARK                 = 4;

    /**
     * A byte holds at most 127, so 112 fits, but a larger value here would need an int field or a
     * cast.
     */
    public static final byte  STATUS_BAR_HEIGHT              = 112;
    public static final byte  TILE_SIZE                      = 16;
    /**
     * This is half of TILE_SIZE: 16 / 2 = 8.
     */
    public static final byte  TILE_HALF                      = 8;
    /**
     * In 16-pixel tiles, the 176 by 220 screen gives 176 / 16 = 11 columns and 220 / 16 = 13 full
     * rows, with 12 pixels left over.
     */
    public static final int SCREEN_WIDTH                   = 176;
    public static final int SCREEN_HEIGHT                  = 220;

    /**
     * The value -1 lies outside the digit range 0..9 that the KEY_NUM values use.
     */
    public static final byte  KEY_NONE                       = -1;
    public static final byte  KEY_NUM0                       = 0;
    public static final byte  KEY_NUM1                       = 1;
    public static final byte  KEY_NUM2_CODE                  = 2;
    public static final byte  KEY_NUM3_CODE                  = 3;
    public static final byte  KEY_NUM4_CODE                  = 4;
    public static final byte  KEY_NUM5_CODE                  = 5;
    public static final byte  KEY_NUM6_CODE                  = 6;
    public static final byte  KEY_NUM7_CODE                  = 7;
    public static final byte  KEY_NUM8_CODE                  = 8;
    public static final byte  KEY_NUM9_CODE                  = 9;
    /**
     * These are ASCII character codes, not digits: each CHAR_KEY_n equals '0' + n, so 50 is '2'
     * and 55 is '7'.
     */
    public static final byte  CHAR_KEY_2                     = 50;
    public static final byte  CHAR_KEY_3                     = 51;
    public static final byte  CHAR_KEY_4                     = 52;
    public static final byte  CHAR_KEY_5                     = 53;
    public static final byte  CHAR_KEY_6                     = 54;
    public static final byte  CHAR_KEY_7                     = 55;

    public static final int LAYOUT_PAD_2                   = 2;
    public static final int LAYOUT_PAD_4                   = 4;
    public static final int LAYOUT_PAD_6                   = 6;
    public static final int LAYOUT_PAD_8                   = 8;
    public static final int LAYOUT_PAD_10                  = 10;

    public static final int LEVEL_COUNT                    = 3;
    public static final int PLAYER_LIVES                   = 5;
    public static final int CHAR_LIMIT                     = 3;

    public static final int STATE_ONE                      = 1;
    public static final int STATE_TWO                      = 2;
    public static final int MODE_ONE                       = 1;
    public static final int MAX_SCORE_STEP                 = 21;

    public static final int DIFFICULTY_ONE                 = 1;
    public static final int PANEL_HEIGHT                   = 30;
    public static final int MENU_ITEM_COUNT                = 3;
    public static final int FIELD_HEIGHT                   = 30;
    public static final int FIELD_WIDTH                    = 10;

    // Lines shown on the help and about screens
    public static final String[] helpTexts = {
        "[游戏描述]", "公元4174年，俄枚特星", "人侵略地球，并妄想奴",
        "役人类，地球联合军派", "出戴维斯为首的自由之", "子战斗队，抵御俄枚特",
        "星人进攻，并最终反击", "消灭俄枚特星人。玩家", "控制戴维斯所驾驶的机",
        "器战将，展开保卫地球", "和反击俄枚特星人最终", "获得胜利。", "",
        "[规则]", "过关类游戏。初始时有", "3条命，共有三关。游",
        "戏开始玩家有飞鸟、闪", "电和使者三种战机可供", "选择。屏幕左上角的数",
        "字代表玩家的生命数，", "当生命数降到0时，游", "戏失败。每得到5000分",
        "或者过关可以额外获得", "一条生命。", "", "[操作]",
        "方向键左/4 往左移动", "方向键右/6 往右移动", "方向键上/2 往上移动",
        "方向键下/8 往下移动", "数字键 7 攻击", "", "[版权所有]",
        "示例发行商", "客服电话：", "000-00000000",
        "客服email：", "service@publisher", ".example", "[内容提供]",
        "示例内容提供商"
    };
}
