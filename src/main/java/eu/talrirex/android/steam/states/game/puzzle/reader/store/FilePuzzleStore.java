package eu.talrirex.android.steam.states.game.puzzle.reader.store;

import android.content.Context;
import android.util.Log;

import eu.talrirex.android.g2d.core.G2DException;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickFactory;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads from one forward-only stream, so data must be requested in file order: header first, then
 * names and bricks at increasing offsets.
 */
public class FilePuzzleStore implements IPuzzleStore {

    private static final String LOG_TAG = FilePuzzleStore.class.getSimpleName();
    private Context context;
    private DataInputStream dis;
    private boolean initialized = false;
    private int[] offsets;
    private byte[] metadata;
    private int totalPuzzles;
    private int lastOffset;

    /**
     * To be used when the {@link Context} will be set later.
     */
    public FilePuzzleStore() {
    }

    /**
     * To be used when the {@link Context} will be set during this call.
     *
     * @param context the {@link Context} to be used
     * @param resourceId the resource id of the puzzle data
     */
    public FilePuzzleStore(Context context, int resourceId) {
        super();
        this.context = context;
        setResource(resourceId);
    }

    private void initialize() {
        try {
            readFileData();
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error while reading puzzle data file!", e);
            throw new G2DException("Error while reading puzzle data file! " + e);
        }
    }

    /**
     * <pre>
     * 3 bytes - file identifier (must be "PZL") - Bytes Order...: $50 $5A $4C
     * 1 byte  - File version ID (currently 1) - Byte Order...: $01
     * </pre>
     *
     * @throws IOException
     */
    private void readFileData() throws IOException {
        // Offsets count from the byte right after the puzzle total, which is where the stream sits
        // once this method returns.
        this.lastOffset = 0;
        // Validate the file
        checkHeader((byte) 1);
        // Read 4 bytes: the number of offsets to read, plus the offset list
        this.offsets = new int[dis.readInt()];
        readInts(this.offsets);
        //The puzzle metadata
        this.metadata = new byte[dis.readInt()];
        dis.readFully(this.metadata);
        this.totalPuzzles = dis.readInt();
        this.initialized = true;
    }

    /**
     * Check if the file has the correct format.
     * Throws a {@link IllegalStateException} if the header is invalid.
     *
     * @param versionRequired minimum version required
     * @throws IOException
     */
    private void checkHeader(byte versionRequired) throws IOException {
        if (dis.readByte() != 'P' ||
                dis.readByte() != 'Z' ||
                dis.readByte() != 'L') {
            throw new IllegalStateException("Incorrect puzzle file header!");
        }
        byte fileVersion = dis.readByte();
        // Newer versions are accepted. Only versions below versionRequired are rejected.
        if (fileVersion < versionRequired) {
            throw new IllegalStateException("Incorrect puzzle file version! " +
                    "Required " + versionRequired + " but found " + fileVersion + "!");
        }
    }

    /**
     * Read size of int array number of data, and store in buff
     *
     * @param buff target int array
     * @throws IOException
     */
    private void readInts(int[] buff) throws IOException {
        int size = buff.length;
        for (int i = 0; i < size; i++) {
            buff[i] = dis.readInt();
        }
    }

    /**
     * Creates a new {@link IBrick} instance with the data read from the puzzle file
     *
     * @param puzzleOffset the puzzle's position in the file
     * @param brickPos     the brick position in the puzzle
     * @return the new {@link IBrick} instance
     */
    @Override
    public IBrick getBrick(int puzzleOffset, int brickPos) {
        // Each brick is 2 bytes, type then color. For example, puzzleOffset 40 and brickPos 3 give
        // byte 46.
        int nextOffset = puzzleOffset + (brickPos * 2);
        try {
            // The stream cannot go back, so bricks must be requested at increasing positions.
            if (nextOffset != this.lastOffset) {
                dis.skipBytes(nextOffset - this.lastOffset);
            }
            // Adding 2 counts the type and color bytes read below.
            this.lastOffset = nextOffset + 2;

            byte brickType = dis.readByte();
            byte brickColor = dis.readByte();
            return BrickFactory.getBrick(brickType, brickColor);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error while reading puzzle data file!", e);
            throw new G2DException("Error while reading puzzle data file! " + e);
        }
    }

    @Override
    public char[] getPuzzleName() {
        try {
            // A name is one length byte followed by one byte per character. Each byte is widened
            // directly to a char.
            int size = dis.readByte();
            char[] name = new char[size];
            for (int i = 0; i < size; i++) {
                name[i] = (char) dis.readByte();
            }
            this.lastOffset += size + 1;
            return name;
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Error while reading puzzle data file! " + e);
        }
    }

    @Override
    public byte[] getMetadata() {
        // The header is parsed on the first call to getMetadata or getOffsets.
        if (!this.initialized) {
            initialize();
        }
        return this.metadata;
    }

    @Override
    public int[] getOffsets() {
        if (!this.initialized) {
            initialize();
        }
        return this.offsets;
    }

    @Override
    public byte[] getAllPuzzles() {
        try {
            // totalPuzzles is only set during initialization, so call getMetadata or getOffsets
            // first. lastOffset is not advanced here.
            byte[] puzzles = new byte[totalPuzzles];
            dis.readFully(puzzles);
            return puzzles;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error while reading puzzle data file!", e);
            throw new G2DException("Error while reading puzzle data file! " + e);
        }
    }

    /**
     * Close file stream if open
     */
    public void closeResource() {
        if (this.dis != null) {
            try {
                dis.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Set the {@link Context} to be used on reading puzzle data
     *
     * @param context the {@link Context} to be used
     */
    public void setContext(Context context) {
        // This neither reopens nor reparses the stream. Only setResource reads the context.
        this.initialized = false;
        this.context = context;
    }

    /**
     * Sets the resource containing all puzzle data
     *
     * @param resourceId the resource id
     */
    public void setResource(int resourceId) {
        // The context must already be set, because it is used to open the new stream after the old
        // one is closed.
        this.initialized = false;
        closeResource();
        this.dis = new DataInputStream(context.getResources().openRawResource(resourceId));
    }
}
