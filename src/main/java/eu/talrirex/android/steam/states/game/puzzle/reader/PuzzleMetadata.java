/*
 * Parses one puzzle's fixed-size metadata block out of a shared byte array at construction and
 * keeps the values in public fields. The constructor first reads the scalar fields at the
 * positions given by the constants class. It then copies the bytes that lie between the end of the
 * block and the next puzzle's block as link data. An active flag lets filters be applied one at a
 * time, and the first rejection sticks.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader;

import eu.talrirex.android.steam.states.game.puzzle.reader.filter.IPuzzleFilter;

import static eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleReaderContants.*;

public class PuzzleMetadata {
    public  boolean active = true;

    public int puzzleOffset;
    public int metadataOffset;

    public int difficulty;
    public int rows;
    public int cols;

    public byte specialBricks;
    public byte monsterBricks;
    public byte fillerBricks;
    public byte guestBricks;
    public byte chameleonBricks;
    public byte teleportBricks;
    public byte homeBricks;

    /**
     * Pairs of brick positions, parent then child, each a row-major index row * cols + col. It
     * stays null when the block is followed by no extra bytes.
     */
    public byte[] bricksLinks;

    private byte[] metadata;

    /**
     * Constructor
     */
    public PuzzleMetadata(int puzzleOffset, int metadataOffset, int nextMetaOffset, byte[] metadata) {
        this.puzzleOffset = puzzleOffset;
        this.metadataOffset = metadataOffset;
        this.metadata = metadata;

        initialize();
        linkBricks(nextMetaOffset);
    }

    /**
     * Initializes the puzzle meta data container
     */
    private void initialize() {
        difficulty = metadata[metadataOffset +  PUZZLE_DIFFICULTY];
        rows = metadata[metadataOffset +  PUZZLE_ROWS];
        cols = metadata[metadataOffset +  PUZZLE_COLS];

        teleportBricks = metadata[metadataOffset +  TOTAL_TELEPORTS_BRICKS];
        homeBricks = metadata[metadataOffset +  TOTAL_HOME_BRICKS];
        fillerBricks = metadata[metadataOffset +  TOTAL_FILLER_BRICKS];
        guestBricks= metadata[metadataOffset +  TOTAL_GUEST_BRICKS];
        chameleonBricks = metadata[metadataOffset + TOTAL_CHAMELEON_BRICKS];
        monsterBricks = metadata[metadataOffset +  TOTAL_MONSTER_BRICKS];
        specialBricks = metadata[metadataOffset +  TOTAL_SPECIAL_BRICKS];
    }


    /**
     * Links the bricks linked with each other
     */
    private void linkBricks(int nextMetaOffset) {
        // Link bytes start right after the fixed block. For example, with metadataOffset 0 and
        // nextMetaOffset 19, bytes 15 to 18 are copied, giving two links.
        int offsetNow = metadataOffset + TOTAL_METADATABLOCK_SIZE;
        if (nextMetaOffset > offsetNow) {
            int totalLinkBytes = nextMetaOffset - offsetNow;
            bricksLinks = new byte[totalLinkBytes];
            System.arraycopy(metadata, offsetNow, bricksLinks, 0, totalLinkBytes);
        }
    }

    /**
     * Uses the passed filter against the current puzzle's metadata!
     * @param filter
     * @return true if the puzzle is still active based on the passed filter
     */
    public boolean applyFilter(IPuzzleFilter filter) {
        // Once a filter has rejected the puzzle, later filters are not called and the flag stays
        // false.
        if (active) {
            active = filter.apply(this);
        }
        return active;
    }

    public void printBricksLinks() {
        int size = bricksLinks.length;
        for (int i = 0; i < size; i+=2) {
            // A position is decoded by division and remainder: with cols 9, position 20 is row 2,
            // col 2.
            System.out.println("Brick[row="+(bricksLinks[i]/cols)+", col="+(bricksLinks[i]%cols)+"] is linked with Brick[row="+(bricksLinks[i+1]/cols)+", col="+(bricksLinks[i+1]%cols)+"]");
        }
    }

    public void printMetadata() {
        System.out.println("Difficulty: "+difficulty+", Rows="+rows+", Cols="+cols);

        System.out.print("Total Spec Bricks: " + specialBricks);
        System.out.print(", Filler Bricks: " + fillerBricks);
        System.out.print(", Guest Bricks: " + guestBricks);
        System.out.print(", Chamelon Bricks: " + chameleonBricks);
        System.out.print(", Monster Bricks: " + monsterBricks);

        System.out.print(", Teleport Bricks: " + teleportBricks);
        System.out.println(", Home Bricks: " + homeBricks);
    }
}
