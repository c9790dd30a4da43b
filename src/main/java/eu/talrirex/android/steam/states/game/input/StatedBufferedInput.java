/*
 * Turns tapped grid cells into simulated D-pad key presses, one brick step at a time. onClickCell
 * checks each tap against the last queued brick and appends encoded cell positions to
 * mSelectedBricks. update, called each frame through the aggregator, watches the puzzle manager
 * and player through StateListeners. When the player is idle, it emits the next queued step as
 * direction flags plus jump for two-cell steps. Every queue change also changes this object's own
 * state, so observers can redraw the selection. initialize must run before any update or click.
 */
package eu.talrirex.android.steam.states.game.input;

import android.util.Log;
import android.view.KeyEvent;

import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.CosmosModel;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.player.Player;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleManager;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class StatedBufferedInput extends StatedObject implements IInputListenerStateHolder, TouchListener.Listener
{
    private static final String LOG_TAG = StatedBufferedInput.class.getSimpleName();

    public static final int STATE_PUZZLE_LOADED = 1;
    public static final int STATE_BRICK_SELECTED = 2;
    public static final int STATE_SELECTION_HIDE = 3;
    public static final int STATE_NO_MORE_MOVES = 4;

    /**
     * Size of the selection queue array; reset() empties the queue by index only.
     */
    private static final int MAX_SELECTED_BRICKS = 150;
    private Puzzle mPuzzle;
    private CosmosModel mCosmosModel;
    private PuzzleManager mPuzzleManager;
    private int mColsTotal;
    private final StateListener mPuzzleManagerStateListener = new StateListener();
    private final StateListener mPlayerStateListener = new StateListener();
    private int[] mSelectedBricks = new int[MAX_SELECTED_BRICKS]; //positions of the selected bricks as row * cols + col
    /**
     * Index of the step most recently sent to the player; -1 means none, and the player's active
     * brick then acts as the position before index 0.
     */
    private int mCurrBrickNo = -1;
    /**
     * Index of the last queued step; entries from mCurrBrickNo+1 up to here are still pending.
     */
    private int mLastBrickNo = -1;
    private boolean left=false, right=false, up=false, down=false, jump=false;
    /**
     * Set when a step is emitted and cleared on the next update, which also checks whether the
     * player actually started moving.
     */
    private boolean mPlayerMustMove = false;
    private boolean mNextMoveAvailable = false;
    /**
     * Taps are ignored unless this is true; it turns true only when the puzzle manager reports
     * STATE_INITED.
     */
    private boolean mActive=false;


    public StatedBufferedInput() {
        super(STATE_PUZZLE_LOADED);
    }

    public void initialize(CosmosModel cosmosModel)
    {
        mCosmosModel = cosmosModel;
        mPuzzleManager = cosmosModel.getPuzzleManager();
        // setStatedObject primes each listener so its first isStateChanged returns true, making
        // the first update read the current player and puzzle states.
        mPlayerStateListener.setStatedObject(cosmosModel.getPlayer());
        mPuzzleManagerStateListener.setStatedObject(mPuzzleManager);
        mPuzzle =  mPuzzleManager.getCurrPuzzle();
        mColsTotal = mPuzzle.getColsTotal();
        // Stays inactive until the puzzle manager reports STATE_INITED in update.
        mActive = false;
        reset();
    }



    @Override
    public void update()
    {
        // If the player is still in STATE_DO_NOTHING one update after a step was emitted, the step
        // did not start, so the whole queue is dropped. Only jump is cleared here; the direction
        // flags stay until the next changeKeyStates.
        if(mPlayerMustMove) { //player must complete the transition to the next brick,
            // until that no more changes to the key directions must take place
            mPlayerMustMove = false;
            jump = false;
            int playerState = mPlayerStateListener.getState();
            if(playerState == Player.STATE_DO_NOTHING) {
                reset();
                changeState(STATE_NO_MORE_MOVES);
            }
        }

         if(mPuzzleManagerStateListener.isStateChanged()) {
             int state = mPuzzleManagerStateListener.getState();
             switch (state) {
                 case Puzzle.STATE_INITED:
                     // Positions are encoded with the column count, so the cached puzzle and
                     // mColsTotal are refreshed before any new taps.
                     mPuzzle = mPuzzleManager.getCurrPuzzle();
                     mColsTotal = mPuzzle.getColsTotal();
                     reset();
                     mActive = true;
                     changeState(STATE_PUZZLE_LOADED); // load new puzzle
                     break;
                 case Puzzle.STATE_ANIMATION_PUZZLE_SOLVED:
                 case Puzzle.STATE_ANIMATION_GAME_OVER_PUZZLE_SOLVED:
                 case Puzzle.STATE_ANIMATION_GAME_OVER_PUZZLE_FAILED:
                     // Hide the selection and stop accepting clicks
                     reset();
                     mActive = false;
                     changeState(STATE_SELECTION_HIDE);
                     break;
                 case Puzzle.STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_IN:
                 case Puzzle.STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_IN:
                     reset();
                     changeState(STATE_SELECTION_HIDE);
                     break;
                 case Puzzle.STATE_ANIMATION_PLAYER_TELEPORT_OUT:
                     IBrick currBrick =  mPuzzle.getActiveBrick();
                     // Overwrites the current step with the active brick's position, so the next
                     // step's direction is computed from where the player now stands.
                     mSelectedBricks[mCurrBrickNo] = currBrick.getRow() * mColsTotal + currBrick.getCol();
                     break;
                 default:
                     break;
             }
         }

        if(mPlayerStateListener.isStateChanged()) {
            int state = mPlayerStateListener.getState();
            switch (state){
                case Player.STATE_DO_NOTHING:
                    // The player has gone idle, so the next pending step can be sent in this same
                    // update.
                    mNextMoveAvailable = true;
                    break;
            }
        }

        if(mNextMoveAvailable) {
            changeKeyStates();
            mNextMoveAvailable = false;
        }
    }


    private void changeKeyStates(){
        clearKeyStates();
        // Nothing happens when no steps are pending; the keys stay cleared.
        if(mLastBrickNo > mCurrBrickNo) {
            mCurrBrickNo++;
            IBrick brickNow = getBrick(mSelectedBricks[mCurrBrickNo]);
            // The first step is measured from the player's active brick.
            IBrick brickBefore = (mCurrBrickNo-1==-1)? mPuzzle.getActiveBrick(): getBrick(mSelectedBricks[mCurrBrickNo-1]);
            // Example: before at column 3 and now at column 5 in the same row gives diff 2, so
            // right and jump are set; a diff of -1 sets only left. If neither the row nor the
            // column matches, all keys stay cleared.
            if(brickNow.getRow() == brickBefore.getRow()) {
                int diff = brickNow.getCol() - brickBefore.getCol();
                right = diff >= 1 && diff <= 2;
                left = diff <= -1 && diff >= -2;
                jump = (diff==2 || diff==-2);
            } else if(brickNow.getCol() == brickBefore.getCol()) {
                int diff = brickNow.getRow() - brickBefore.getRow();
                up = diff <= -1 && diff >= -2;
                down = diff >= 1 && diff <= 2;
                jump = (diff==2 || diff==-2);
            }
            mPlayerMustMove = true;

            changeState(STATE_BRICK_SELECTED);
        }
    }

    private IBrick getBrick(int pos) {
        // Decodes row * cols + col; with 7 columns, position 17 gives row 2 and column 3.
        int row = pos / mColsTotal;
        int col = pos % mColsTotal;
        return mPuzzle.getBrick(row,col);
    }

    private IBrick getLastBrick() {
        // The end of the queue, or the active brick when the queue is empty.
        return (mLastBrickNo==-1)? mPuzzle.getActiveBrick() : getBrick(mSelectedBricks[mLastBrickNo]);
    }


    private boolean isAllowedToSelectBrick(int rowNext, int colNext) {

        IBrick lastBrick = getLastBrick();

        IBrick nextBrick = getBrick(mColsTotal*rowNext+colNext);

        int rowNow = lastBrick.getRow();
        int colNow = lastBrick.getCol();

        boolean allowed = false;

        // From a FINISH brick nothing is allowed; otherwise the target must lie 1 or 2 cells away
        // in the same row or column.
        if(lastBrick.getType() != BrickConstants.BRICK_FINISH) {
            if (rowNow == rowNext) { // same row
                int diff = Math.abs(colNow - colNext);
                if (diff == 1 || diff == 2)
                    allowed = true;
            } else if (colNow == colNext) { // same col
                int diff = Math.abs(rowNow - rowNext);
                if (diff == 1 || diff == 2)
                    allowed = true;
            } else if (lastBrick.getType() == BrickConstants.BRICK_START) {
                int diff = Math.abs(colNow - colNext);
                if (diff == 1 || diff == 2) {
                    int i = (rowNow > rowNext)? -1 : 1;
                    int row = rowNow;
                    do {
                        row += i;
                        addNextMove(row, colNow); // select all bricks down to the target row
                    } while (row != rowNext);
                    allowed = true;
                }
            }
        }

        // a brick of type 0 can only be reached from another brick of type 0
        if(nextBrick.getType() == BrickConstants.BRICK_START && lastBrick.getType() != BrickConstants.BRICK_START)
            allowed =  false;

        return allowed;
    }

    @Override
    public void onClickCell(int row, int col) {
        // Taps count only while this input and the model are both active.
        if(mActive&&mCosmosModel.isActive()) {
            IBrick brickNow = mPuzzle.getBrick(row, col);
            byte brickType = brickNow.getType();

            boolean allowed =  isAllowedToSelectBrick(row, col);
            if(allowed) {
                addNextMove(row, col);

                // HOME adds a second step to column 0 of its row, and TELEPORT adds the linked
                // brick. row and col are overwritten, so the search below looks for that second
                // target.
                switch (brickType) {
                    case BrickConstants.BRICK_HOME:
                        row = brickNow.getRow();
                        col = 0; //jump to col=0
                        addNextMove(row, col);
                        break;
                    case BrickConstants.BRICK_TELEPORT:
                        IBrick brickNext = brickNow.getLinkedBrick();
                        row = brickNext.getRow(); //row to jump
                        col = brickNext.getCol(); //col to jump
                        addNextMove(row, col);
                        break;
                }
            }


            // Tapping a still-pending brick cuts the queue back to it. The search starts at
            // mCurrBrickNo and excludes the last entry, and HOME taps skip it.
            int selectedBrickPos = (brickType==BrickConstants.BRICK_HOME)? -1 : findSelectedBrick(mColsTotal*row+col);
            if(selectedBrickPos!=-1) {
                mLastBrickNo = selectedBrickPos; //change the current no
                changeState(STATE_BRICK_SELECTED);
            } else if(allowed==false) {
                // The sound plays only when the tap neither queued a move nor cut the queue.
                Res.sounds.PLAYER_CANT_MOVE.play();
            }

            // If the player is already idle, no state change will arrive, so the next update sends
            // the step directly.
            if(mPlayerStateListener.getState() == Player.STATE_DO_NOTHING) {
                mNextMoveAvailable = true;
            }
        }
    }

    private void addNextMove(int row, int col){
        mLastBrickNo++;
        mSelectedBricks[mLastBrickNo] = mColsTotal*row+col;
        // Each added step changes state, so observers see every change to the queue.
        changeState(STATE_BRICK_SELECTED);
    }

    private int findSelectedBrick(int brickPos){
        int retval = -1;
        // Searches only once a step has been sent, so nothing is found before the player's first
        // move.
        if(mCurrBrickNo>=0) {
            for (int i = mCurrBrickNo; i < mLastBrickNo; i++)
                if (mSelectedBricks[i] == brickPos) {
                    retval = i; //the brick is already selected and returns its position
                    break;
                }
        }
        return retval;
    }


    private void reset(){
        // Empties the queue by index; the array contents are kept but ignored.
        mCurrBrickNo = -1;
        mLastBrickNo = -1;
        clearKeyStates();
    }

    private void clearKeyStates() {
        left=false; right=false; up=false; down=false; jump=false;
    }

    private void printKeyStates(){
        Log.d(LOG_TAG, "printKeyStates() left="+left+", right="+right+", up="+up+", down="+down+", JUMP="+jump);
    }

    @Override
    public boolean isKeyDown(int keyCode) {
        boolean pressed = false;
        switch (keyCode){
            // Maps the simulated flags onto D-pad key codes, with CENTER meaning jump; any other
            // code reads as not pressed.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                pressed = left;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                pressed = right;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                pressed = up;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                pressed = down;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                pressed = jump;
                break;
        }
        return pressed;
    }

    public int[] getSelectedBricks() {
        // Returns the live array; valid entries are indexes 0 to getLastBrickNo().
        return mSelectedBricks;
    }

    public int getCurrBrickNo() {
        return mCurrBrickNo;
    }

    public int getLastBrickNo() {
        return mLastBrickNo;
    }
}
