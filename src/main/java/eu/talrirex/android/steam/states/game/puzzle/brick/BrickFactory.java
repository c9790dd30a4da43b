/*
 * Turns level data, a type byte and a color byte, into brick objects and maps ability types to a
 * fixed set of ability instances. Each ability subclass is created once in a static field, and
 * getBrickAbility returns that same object for every request of its type. getBrick creates a new
 * MutableBrick on each call, then leaves it plain, deactivates it for an empty cell, or hands the
 * type to changePrimaryAbility.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick;

import eu.talrirex.android.steam.states.game.puzzle.brick.abilities.AbstractAbility;
import eu.talrirex.android.steam.states.game.puzzle.brick.abilities.Chameleon;
import eu.talrirex.android.steam.states.game.puzzle.brick.abilities.Filler;
import eu.talrirex.android.steam.states.game.puzzle.brick.abilities.Finish;
import eu.talrirex.android.steam.states.game.puzzle.brick.abilities.Guest;
import eu.talrirex.android.steam.states.game.puzzle.brick.abilities.Home;
import eu.talrirex.android.steam.states.game.puzzle.brick.abilities.Start;
import eu.talrirex.android.steam.states.game.puzzle.brick.abilities.Teleport;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.MutableBrick;

/**
 * Создаёт кирпичики по типу
 */
public class BrickFactory {

    // кирпичики с абилками
    public static final AbstractAbility ABILITY_FILL_LEFT  = new Filler(BrickConstants.BRICK_FILL_LEFT);
    /**
     * There is one instance per ability type, built during class initialization, and
     * getBrickAbility hands out these same objects rather than new ones.
     */
    public static final AbstractAbility ABILITY_FILL_RIGHT = new Filler(BrickConstants.BRICK_FILL_RIGHT);
    public static final AbstractAbility ABILITY_FILL_LEFTRIGHT = new Filler(BrickConstants.BRICK_FILL_LEFTRIGHT);
    public static final AbstractAbility ABILITY_FILL_UP    = new Filler(BrickConstants.BRICK_FILL_UP);
    public static final AbstractAbility ABILITY_FILL_DOWN  = new Filler(BrickConstants.BRICK_FILL_DOWN);
    public static final AbstractAbility ABILITY_FILL_UPDOWN  = new Filler(BrickConstants.BRICK_FILL_UPDOWN);
    public static final AbstractAbility ABILITY_TELEPORT   = new Teleport(BrickConstants.BRICK_TELEPORT);
    public static final AbstractAbility ABILITY_HOME        = new Home(BrickConstants.BRICK_HOME);
    public static final AbstractAbility ABILITY_CHAMELEON  = new Chameleon(BrickConstants.BRICK_CHAMELEON);

    public static final AbstractAbility ABILITY_GUEST  = new Guest(BrickConstants.BRICK_GUEST);
    public static final AbstractAbility ABILITY_START  = new Start(BrickConstants.BRICK_START);
    public static final AbstractAbility ABILITY_FINISH = new Finish(BrickConstants.BRICK_FINISH);


    /**
     * Получить абилку по типу
     *
     * @param abilityType тип абилки
     * @return сама абилка
     */
    public static AbstractAbility getBrickAbility(byte abilityType) {
        // Accepts only the twelve types that have an ability object; BRICK_COLOR, BRICK_NONE,
        // BRICK_LOCK and the monster codes fall to the default and throw.
        switch (abilityType) {
            case BrickConstants.BRICK_START:
                return ABILITY_START;
            case BrickConstants.BRICK_FINISH:
                return ABILITY_FINISH;
            case BrickConstants.BRICK_GUEST:
                return ABILITY_GUEST;
            case BrickConstants.BRICK_CHAMELEON:
                return ABILITY_CHAMELEON;
            case BrickConstants.BRICK_TELEPORT:
                return ABILITY_TELEPORT;
            case BrickConstants.BRICK_HOME:
                return ABILITY_HOME;
            case BrickConstants.BRICK_FILL_RIGHT:
                return ABILITY_FILL_RIGHT;
            case BrickConstants.BRICK_FILL_LEFT:
                return ABILITY_FILL_LEFT;
            case BrickConstants.BRICK_FILL_LEFTRIGHT:
                return ABILITY_FILL_LEFTRIGHT;
            case BrickConstants.BRICK_FILL_UP:
                return ABILITY_FILL_UP;
            case BrickConstants.BRICK_FILL_DOWN:
                return ABILITY_FILL_DOWN;
            case BrickConstants.BRICK_FILL_UPDOWN:
                return ABILITY_FILL_UPDOWN;
            default:
                throw new IllegalArgumentException("Unknown brick type: " + abilityType);
        }
    }

    /**
     * Builds a fresh brick for one cell, and the color is passed to the constructor for every
     * type, including empty cells and ability bricks.
     */
    public static IBrick getBrick(byte brickType, byte brickColor) {

        // создать кирпичик
        IBrick brick = new MutableBrick(brickColor);

        // проставить данные кирпичика (абилки)
        switch (brickType) {
            case BrickConstants.BRICK_COLOR:
                // простой цветной кирпичик без абилки
                break;
            // спец полевые объекты
            case BrickConstants.BRICK_NONE: // пустая ячейка - квадрат без цвета
                // An empty cell still gets a brick object that is only marked inactive, so callers
                // receive a non-null brick for BRICK_NONE.
                brick.setActive(false);
                break;
            // абилки
            case BrickConstants.BRICK_GUEST:
            case BrickConstants.BRICK_CHAMELEON:
            case BrickConstants.BRICK_TELEPORT:
            case BrickConstants.BRICK_FILL_LEFT:
            case BrickConstants.BRICK_FILL_RIGHT:
            case BrickConstants.BRICK_FILL_LEFTRIGHT:
            case BrickConstants.BRICK_FILL_UP:
            case BrickConstants.BRICK_FILL_DOWN:
            case BrickConstants.BRICK_FILL_UPDOWN:
            case BrickConstants.BRICK_HOME:

            // Start and finish take the same path as the abilities, passing the type byte itself
            // to changePrimaryAbility; this case list is the same set of twelve types that
            // getBrickAbility accepts.
            case BrickConstants.BRICK_START:
            case BrickConstants.BRICK_FINISH:
                brick.changePrimaryAbility(brickType);
                break;
            default:
                // BRICK_LOCK and every monster code end here, so this method cannot build bricks
                // of those types.
                throw new IllegalArgumentException("Unable to create brick by type: " + brickType);
        }

        // The returned brick is new on each call, unlike the shared ability objects above.
        return brick;
    }


}
