/*
 * Holds the byte codes for brick types, colors and items, the sizes used for layout, and the
 * lookup from a special brick type to its atlas fragment name. Type codes are not in the order of
 * the fragment name table, so getBrickAbilityName turns each supported type into a table index
 * through a switch and throws for any other type. Colors map to fragment names by indexing the
 * sprite resource array directly.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick;

import eu.talrirex.android.steam.resources.Res;

/**
 * Вспомогательные данные для бриков
 */
public class BrickConstants {

    // ---------- TYPE ----------

    public static final byte BRICK_NONE = -1;

    /**
     * Type codes 0 to 7 cover start, finish, plain color and the single-cell abilities, while
     * BRICK_NONE (-1) marks an empty cell in BrickFactory.getBrick.
     */
    public static final byte BRICK_START      = 0;
    public static final byte BRICK_FINISH     = 1;
    public static final byte BRICK_COLOR      = 2;
    public static final byte BRICK_HOME       = 3;
    public static final byte BRICK_LOCK       = 4;
    public static final byte BRICK_GUEST      = 5;
    public static final byte BRICK_CHAMELEON  = 6;
    public static final byte BRICK_TELEPORT   = 7;
    /**
     * Fill codes span 8 to 13 but are declared out of numeric order: right is 8, left 9, up 10,
     * down 11, up-down 12 and left-right 13.
     */
    public static final byte BRICK_FILL_LEFTRIGHT = 13;
    public static final byte BRICK_FILL_UPDOWN    = 12;
    public static final byte BRICK_FILL_LEFT  = 9;
    public static final byte BRICK_FILL_RIGHT = 8;
    public static final byte BRICK_FILL_UP    = 10;
    public static final byte BRICK_FILL_DOWN  = 11;

    /**
     * Monster codes 14 to 28 form a 3x3 block plus a horizontal and a vertical strip, and the
     * numbering within a row does not run left to right (MID_LEFT is 19, MID_RIGHT is 17). Neither
     * getBrickAbilityName nor BrickFactory has a case for them, so both throw on these codes.
     */
    public static final byte BRICK_MONSTER_TOP_LEFT   = 14;
    public static final byte BRICK_MONSTER_TOP_CENTER = 15;
    public static final byte BRICK_MONSTER_TOP_RIGHT  = 16;
    public static final byte BRICK_MONSTER_MID_LEFT   = 19;
    public static final byte BRICK_MONSTER_MID_CENTER = 18;
    public static final byte BRICK_MONSTER_MID_RIGHT  = 17;
    public static final byte BRICK_MONSTER_BTM_LEFT   = 22;
    public static final byte BRICK_MONSTER_BTM_CENTER = 21;
    public static final byte BRICK_MONSTER_BTM_RIGHT  = 20;
    public static final byte BRICK_MONSTER_HOR_LEFT   = 26;
    public static final byte BRICK_MONSTER_HOR_CENTER = 27;
    public static final byte BRICK_MONSTER_HOR_RIGHT  = 28;
    public static final byte BRICK_MONSTER_VERT_TOP   = 23;
    public static final byte BRICK_MONSTER_VERT_MID   = 24;
    public static final byte BRICK_MONSTER_VERT_BTM   = 25;


    // -------- COLOR ---------

    public static final byte COLOR_RED    = 0;
    /**
     * Codes 0 to 3 are real colors, and COLOR_NONE follows them at 4.
     */
    public static final byte COLOR_GREEN  = 1;
    public static final byte COLOR_BLUE   = 2;
    public static final byte COLOR_YELLOW = 3;

    public static final byte COLOR_NONE = 4;

    // --------- ITEM ----------

    public static final byte ITEM_KEY  = 0;


    // --------- SIZES ----------

    // размер самого меньшего квадратика (пикселя)
    public static float PIXEL_SIZE = 1.f;

    // размер всего квадрата для мозаики
    public static float BRICK_SIZE = 33f;// в пикселях

    // размер элемента
    public static final float BRICK_ITEM_SIZE = 10;  // в пикселях

    // верхняя панель
    public static final float PUZZLE_TOP_PANEL_HEIGHT = 11.666667f;

    // нижняя панель
    public static final float PUZZLE_BOT_PANEL_HEIGHT = 12.833334f;


    // ------- OTHER ----------

    /**
     * Имя фрагмента для цветного кирпичика
     * @param brickColor цвет кирпича
     * @return имя фрагмента цветного кирпича
     */
    public static String getColorFragmentName(byte brickColor) {
        // The color code is used as a raw array index into SIMPLE_BRICKS, so it must be within
        // that array's bounds; for example, COLOR_RED (0) returns the first entry.
        return Res.sprite.game.SIMPLE_BRICKS[brickColor];
    }


    /**
     * These names are indexed by the ability_id chosen in getBrickAbilityName: 0 is start, 1
     * finish, 2 to 7 the fill variants, 8 chameleon, 9 guest, 10 home, 11 lock and 12 teleport.
     */
    private static final String[] specBrickFragmentNames = new String[] {
            "start",
            "finish",
            "fill_right",
            "fill_left",
            "fill_leftright",
            "fill_up",
            "fill_down",
            "fill_updown",
            "chameleon",
            "guest",
            "home",
            "lock",
            "teleport",
            "monster_red_topleft",
            "monster_red_topcenter",
            "monster_red_topright",
            "monster_red_midleft",
            "monster_red_midcenter",
            "monster_red_midright",
            "monster_red_btmleft",
            "monster_red_btmcenter",
            "monster_red_btmright",
            "monster_red_hor_left",
            "monster_red_hor_center",
            "monster_red_hor_right",
            "monster_red_vert_top",
            "monster_red_vert_mid",
            "monster_red_vert_btm",
            "monster_green_topleft",
            "monster_green_topcenter",
            "monster_green_topright",
            "monster_green_midleft",
            "monster_green_midcenter",
            "monster_green_midright",
            "monster_green_btmleft",
            "monster_green_btmcenter",
            "monster_green_btmright",
            "monster_green_hor_left",
            "monster_green_hor_center",
            "monster_green_hor_right",
            "monster_green_vert_top",
            "monster_green_vert_mid",
            "monster_green_vert_btm",
            "monster_blue_topleft",
            "monster_blue_topcenter",
            "monster_blue_topright",
            "monster_blue_midleft",
            "monster_blue_midcenter",
            "monster_blue_midright",
            "monster_blue_btmleft",
            "monster_blue_btmcenter",
            "monster_blue_btmright",
            "monster_blue_hor_left",
            "monster_blue_hor_center",
            "monster_blue_hor_right",
            "monster_blue_vert_top",
            "monster_blue_vert_mid",
            "monster_blue_vert_btm",
            "monster_yellow_topleft",
            "monster_yellow_topcenter",
            "monster_yellow_topright",
            "monster_yellow_midleft",
            "monster_yellow_midcenter",
            "monster_yellow_midright",
            "monster_yellow_btmleft",
            "monster_yellow_btmcenter",
            "monster_yellow_btmright",
            "monster_yellow_hor_left",
            "monster_yellow_hor_center",
            "monster_yellow_hor_right",
            "monster_yellow_vert_top",
            "monster_yellow_vert_mid",
            "monster_yellow_vert_btm"
    };

    /**
     * Имя специального фрагмента кирпичика
     * @param brickType тип кирпичика
     * @return имя фрагмента кирпичика
     */
    public static String getBrickAbilityName(byte brickType) {

        // A value of -1 means no case matched, and it is checked after the switch.
        byte ability_id = -1;

        // Translates a type code into a table position; for example, BRICK_FILL_RIGHT (8) gives 2,
        // which reads "fill_right", and BRICK_TELEPORT (7) gives 12, which reads "teleport".
        switch (brickType) {

            // Start and finish keep table positions 0 and 1; for every case after them, the type
            // code and the index differ.
            case BrickConstants.BRICK_START:
                ability_id = 0;
                break;

            case BrickConstants.BRICK_FINISH:
                ability_id = 1;
                break;

            case BrickConstants.BRICK_HOME:
                ability_id = 10;
                break;

            // Lock maps to index 11, "lock"; it is the one special type that has a name here but
            // no ability object in BrickFactory.
            case BrickConstants.BRICK_LOCK:
                ability_id = 11;
                break;

            case BrickConstants.BRICK_GUEST:
                ability_id = 9;
                break;

            case BrickConstants.BRICK_CHAMELEON:
                ability_id = 8;
                break;

            case BrickConstants.BRICK_TELEPORT:
                ability_id = 12;
                break;

            case BrickConstants.BRICK_FILL_RIGHT:
                ability_id = 2;
                break;

            case BrickConstants.BRICK_FILL_LEFT:
                ability_id = 3;
                break;

            case BrickConstants.BRICK_FILL_LEFTRIGHT:
                ability_id = 4;
                break;

            case BrickConstants.BRICK_FILL_UP:
                ability_id = 5;
                break;

            case BrickConstants.BRICK_FILL_DOWN:
                ability_id = 6;
                break;

            case BrickConstants.BRICK_FILL_UPDOWN:
                ability_id = 7;
                break;
        }

        // проверить имя фрагмента
        if (ability_id == -1) {
            // Reached for BRICK_NONE, BRICK_COLOR, every monster code and any unknown byte, and
            // the message includes the offending type.
            throw new RuntimeException("Special brick fragment name isn't found! Brick type: " + brickType);
        }

        // отдать имя фрагмента по ID
        return specBrickFragmentNames[ability_id];
    }

}
