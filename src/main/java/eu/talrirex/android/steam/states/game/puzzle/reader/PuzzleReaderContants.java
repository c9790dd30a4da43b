/*
 * Fixes the layout used when reading the store. The first two values index each pair in the
 * offsets array, as the i and i + 1 reads in loadMetadata do. The rest are byte positions within a
 * puzzle's metadata block, counted from its metadata offset. Slots 11 to 14 count toward the
 * 15-byte block size, so a puzzle's link data starts at byte 15.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader;

public class PuzzleReaderContants {
    public static final int OFFSET_PUZZLE           = 0;
    public static final int OFFSET_METADATA         = 1;

    public static final int PUZZLE_DIFFICULTY       = 0;
    public static final int PUZZLE_ROWS             = 1;
    public static final int PUZZLE_COLS             = 2;

    public static final int TOTAL_SPECIAL_BRICKS    = 3;
    public static final int TOTAL_MONSTER_BRICKS    = 4;
    public static final int TOTAL_FILLER_BRICKS     = 5;
    public static final int TOTAL_GUEST_BRICKS      = 6;
    public static final int TOTAL_CHAMELEON_BRICKS  = 7;
    public static final int TOTAL_TELEPORTS_BRICKS  = 8;
    public static final int TOTAL_HOME_BRICKS       = 9;
    public static final int TOTAL_LOCKED_BRICKS     = 10;

    // | below values are for future use! | //
    public static final int TOTAL_RESERVED1_BRICKS  = 11;
    public static final int TOTAL_RESERVED2_BRICKS  = 12;
    public static final int TOTAL_RESERVED3_BRICKS  = 13;
    public static final int TOTAL_RESERVED4_BRICKS  = 14;

    /**
     * The total known metadata block size
     */
    public static final int TOTAL_METADATABLOCK_SIZE = 15;
}
