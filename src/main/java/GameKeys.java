/**
 * The soft keys as GameCanvas reads them: -6, the left one, confirms and -7, the right one, goes back.
 */
public interface GameKeys {
    int KEY_SOFT_LEFT = -6;
    int KEY_SOFT_RIGHT = -7;
    int KEY_0 = '0';
    int KEY_1 = '1';
    int KEY_2 = '2';
    int KEY_3 = '3';
    int KEY_4 = '4';
    int KEY_5 = '5';
    int KEY_6 = '6';
    int KEY_7 = '7';
    int KEY_8 = '8';
    int KEY_9 = '9';
    int KEY_STAR = '*';
    int KEY_POUND = '#';
}
