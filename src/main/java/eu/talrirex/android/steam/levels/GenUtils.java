/*
 * Turns a one-line, space-separated text description into a configured Level. genLevel splits the
 * line with the local split helper and reads the fixed head fields: id, grid size, times and
 * difficulty. Every later token becomes either a puzzle-count rule or a brick-range rule,
 * depending on whether it begins with a digit. Count rules are gathered into one
 * PuzzlesCountFilter and brick rules into an IPuzzleFilter array, and both are set on the level.
 * getDifficulty maps difficulty codes to Level constants, while isNumb and indexOf do the digit
 * test that picks the rule kind.
 */
package eu.talrirex.android.steam.levels;

import eu.talrirex.android.g2d.core.G2DException;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.IPuzzleFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzleChameleonBrickFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzleFillerBrickFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzleGuestBrickFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzleHomeBrickFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzleSpecialBrickFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzleTeleportBrickFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzlesCountFilter;

import java.util.ArrayList;
import java.util.List;

class GenUtils {

    /**
     * Character codes of the ASCII digits; isNumb looks a char up here, so only '0' to '9' count
     * as digits.
     */
    private static int[] numbs = new int[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    /**
     * Generates the level from string.<br/>
     * A level string has the following format:
     * <pre>
     *  ID   ROWSxCOLS   INITIAL+EXTRA   DIFF   FILTER FILTER...
     * </pre>
     * ID: Level id.
     * ROWSxCOLS: Puzzle size.
     * INITIAL+EXTRA: Initial level time and time bonus.
     * DIFF: Level difficulty (one of VE, E, M, H, VH and EX).
     * FILTER: Either a count filter or a special brick filter.
     *      A. Count filter: starts with a digit. COUNT DIFF[-TYPES], where TYPES are any of S C F G T H.
     *         5M is five medium puzzles, 3H-FG three hard puzzles with fillers and guests.
     *      B. Special brick filter: TYPE MAX or TYPE MIN-MAX, where TYPE is one of S C F G T H.
     *         S5-6 sets a minimum of 5 and a maximum of 6 special bricks, C6 a maximum of 6 chameleon bricks.
     *
     * @param levelName
     * @param levelDesc
     * @return
     */
    public static Level genLevel(String levelName, String levelDesc) {

        // Checked before the try, so a null description surfaces with this message rather than
        // through the generic wrapper below.
        if (levelDesc == null) {
            throw new G2DException("No level description [null]");
        }

        // split skips leading spaces and collapses runs of them, but a trailing space leaves an
        // empty last token, which then fails at charAt(0) in the filter loop.
        List<String> descriptions = split(levelDesc, ' ');

        int count = descriptions.size();

        // The four head fields are required and filters are optional, so '1 4x4 30+10 VE' yields a
        // level with an empty count filter and an empty brick-filter array.
        if (count < 4) {
            throw new G2DException("Incorrect level description");
        }

        // Every failure inside is rewrapped by the catch below with the whole description in the
        // message, including G2DException from getDifficulty (unchecked, since genLevel declares
        // no throws).
        try {
            //Level id
            int levelId = Integer.parseInt(descriptions.get(0));

            //Puzzles size
            List<String> list = split(descriptions.get(1), 'x');
            // '4x5' splits into ['4', '5'], giving 4 rows and 5 columns; a token without 'x' fails
            // on get(1) and ends in the catch.
            int puzzleSizeRow = Integer.parseInt(list.get(0));
            int puzzleSizeCol = Integer.parseInt(list.get(1));

            //Initial time + extra time
            list = split(descriptions.get(2), '+');
            // '15+10' gives an initial time of 15 and a bonus of 10.
            int puzzleTimeInitial = Integer.parseInt(list.get(0));
            int puzzleTimeAddition = Integer.parseInt(list.get(1));

            //Difficulty
            String puzzleDiff = descriptions.get(3);

            // Built with the short constructor, so the level starts locked, with the default best
            // time and null filters until setFilters below.
            Level level = new Level(levelName, levelId, getDifficulty(puzzleDiff));
            level.setPuzzlesSize(puzzleSizeRow, puzzleSizeCol);
            level.setInitialTime(puzzleTimeInitial);
            level.setExtraTime(puzzleTimeAddition);

            //After that we have puzzle filtes for each level
            ArrayList<IPuzzleFilter> filters = new ArrayList<>(10);
            // Count rules gather here and become a single PuzzlesCountFilter after the loop, while
            // each brick rule adds one object to filters.
            ArrayList<PuzzlesCountFilter.Filter> countFilers = new ArrayList<>(6);

            for (int c = 4; c < count; c++) {
                String data = descriptions.get(c);

                // The first character picks the rule kind: a digit means a count rule, anything
                // else a brick-range rule.
                char t = data.charAt(0);

                if (isNumb(t)) {
                    //Count fitler
                    //Count - Difficulty - Types
                    int i = 0;
                    String puzzleCount = "";
                    // Collects the leading digits and stops at the first non-digit; a token made
                    // only of digits, such as '5', runs past its end and throws, rejecting the
                    // line.
                    for (; ; ) {
                        char C = data.charAt(i);
                        if (isNumb(C)) {
                            puzzleCount += C;
                        } else {
                            break;
                        }
                        i++;
                    }
                    // What follows the count, e.g. 'H-FG' from '3H-FG', is split on '-' into the
                    // difficulty code and the optional type letters.
                    String tmp = data.substring(i);
                    List<String> diffText = split(tmp, '-');
                    String difficulty = diffText.get(0);
                    String specialString = "";

                    /**
                     * Special type parsing. Looking for S C F G T H characters
                     */

                    if (diffText.size() > 1) {
                        specialString = diffText.get(1);
                    }

                    boolean isS = false;
                    boolean isC = false;
                    boolean isF = false;
                    boolean isG = false;
                    boolean isT = false;
                    boolean isH = false;

                    // Letters may be upper or lower case and repeats change nothing; any other
                    // letter throws and rejects the line.
                    char[] chars = specialString.toCharArray();
                    for (char b : chars) {
                        switch (b) {
                            case 's':
                            case 'S':
                                isS = true;
                                break;

                            case 'C':
                            case 'c':
                                isC = true;
                                break;

                            case 'F':
                            case 'f':
                                isF = true;
                                break;

                            case 'G':
                            case 'g':
                                isG = true;
                                break;

                            case 'T':
                            case 't':
                                isT = true;
                                break;

                            case 'H':
                            case 'h':
                                isH = true;
                                break;

                            default:
                                throw new IllegalArgumentException("Unknown special type: " + b);
                        }
                    }

                    // S takes precedence: with it the three-argument Filter is used and any other
                    // letters in the token are dropped. Without it, '3H-FG' becomes
                    // Filter(DIFF_HARD, 3, false, true, true, false, false), with the flags in C,
                    // F, G, T, H order.
                    if (isS) {
                        countFilers.add(new PuzzlesCountFilter.Filter(
                                getDifficulty(difficulty),
                                Integer.parseInt(puzzleCount),
                                isS)
                                       );
                    } else {
                        countFilers.add(new PuzzlesCountFilter.Filter(
                                getDifficulty(difficulty),
                                Integer.parseInt(puzzleCount),
                                isC, isF, isG, isT, isH)
                                       );
                    }

                } else {
                    //Special brick filter
                    char type = data.charAt(0);
                    // 'S5-6' leaves '5-6', giving min 5 and max 6; 'C6' leaves '6', giving max 6
                    // with min kept at its default of 1.
                    String minMax = data.substring(1);
                    int min = 1;
                    int max;
                    // An empty remainder (a lone letter) makes split return null, so size() throws
                    // and the line is rejected.
                    List<String> list1 = split(minMax, '-');

                    if (list1.size() == 1) {
                        max = Integer.parseInt(list1.get(0));
                    } else {
                        min = Integer.parseInt(list1.get(0));
                        max = Integer.parseInt(list1.get(1));
                    }

                    //Lets add it
                    switch (type) {
                        case 'C':
                        case 'c':
                            filters.add(new PuzzleChameleonBrickFilter(min, max));
                            break;

                        case 'F':
                        case 'f':
                            filters.add(new PuzzleFillerBrickFilter(min, max));
                            break;

                        case 'G':
                        case 'g':
                            filters.add(new PuzzleGuestBrickFilter(min, max));
                            break;

                        case 'H':
                        case 'h':
                            filters.add(new PuzzleHomeBrickFilter(min, max));
                            break;

                        case 'S':
                        case 's':
                            filters.add(new PuzzleSpecialBrickFilter(min, max));
                            break;

                        case 'T':
                        case 't':
                            filters.add(new PuzzleTeleportBrickFilter(min, max));
                            break;

                        // The type is checked only after the numbers parse, so 'X3' reaches here,
                        // while a lone 'X' fails earlier on its empty remainder.
                        default:
                            throw new G2DException("Unknown special type: " + type);
                    }
                }
            }

            //Set the count filter
            PuzzlesCountFilter f = new PuzzlesCountFilter(countFilers.toArray(new PuzzlesCountFilter.Filter[countFilers.size()]));

            // Always set, even when no count rule was given, in which case the filter wraps an
            // empty array.
            level.setPuzzlesCountFilter(f);

            //Set filters(if any)..
            level.setFilters(filters.toArray(new IPuzzleFilter[filters.size()]));

            return level;

        } catch (Exception e) {
            // e.toString() keeps the original exception class and message, the only pointer to
            // which token failed.
            throw new G2DException("Bad level definition: " + levelDesc + " Cause: " + e.toString());
        }

    }

    /**
     * Codes are matched ignoring case, so 've' and 'VE' both give DIFF_VERY_EASY (0); 'EX' gives
     * DIFF_EXTREME (5), and any other code throws.
     */
    private static int getDifficulty(String diffString) {
        if ("VE".equalsIgnoreCase(diffString)) {
            return Level.DIFF_VERY_EASY;
        } else if ("E".equalsIgnoreCase(diffString)) {
            return Level.DIFF_EASY;
        } else if ("M".equalsIgnoreCase(diffString)) {
            return Level.DIFF_MEDIUM;
        } else if ("H".equalsIgnoreCase(diffString)) {
            return Level.DIFF_HARD;
        } else if ("VH".equalsIgnoreCase(diffString)) {
            return Level.DIFF_VERY_HARD;
        } else if ("EX".equalsIgnoreCase(diffString)) {
            return Level.DIFF_EXTREME;
        } else {
            throw new G2DException("Difficulty undefined. DIFF=" + diffString);
        }
    }

    /**
     * Linear search from off; a null set yields -1, and a negative off is treated as 0.
     */
    private static int indexOf(int[] set, int what, int off) {
        if (set == null) {
            return -1;
        } else {
            if (off < 0) {
                off = 0;
            }

            int len = set.length;

            for (int id = off; id < len; id++) {
                if (what == set[id]) {
                    return id;
                }
            }

            return -1;
        }
    }

    private static int indexOf(int[] set, int what) {
        return indexOf(set, what, 0);
    }

    /**
     * The char widens to its int code, which is what numbs holds, so '7' is found at index 7 and a
     * letter gives -1.
     */
    private static boolean isNumb(char c) {
        return indexOf(numbs, c) > -1;
    }

    /**
     * Splits on one character, skipping leading separators and collapsing runs of them. Null or
     * empty input returns null rather than an empty list, while input made only of separators
     * returns an empty list. For example, 'a  b' gives ['a', 'b'] and 'a b ' gives ['a', 'b', ''].
     */
    private static List<String> split(String data, char splitAt) {
        List<String> ret = null;
        int len;

        if (data == null || (len = data.length()) == 0) {
            return null;
        } else {
            List<String> split = new ArrayList<String>(10);
            int readerHelper = 0;
            // readerPointer marks where the current token starts and readerHelper scans ahead;
            // splitFound records that the token already holds a non-separator character.
            int readerPointer = 0;
            boolean splitFound = false;
            // Set when a separator closed a token; a trailing separator then yields an empty last token
            boolean lastSplit = false;

            while (readerHelper < len) {
                if (data.charAt(readerHelper) == splitAt) {
                    if (splitFound) {
                        split.add(data.substring(readerPointer, readerHelper));
                        splitFound = false;
                        lastSplit = true;
                    }

                    readerHelper++;
                    // Moving the token start past every separator is what skips leading and
                    // repeated separators.
                    readerPointer = readerHelper;
                } else {
                    lastSplit = false;
                    splitFound = true;
                    readerHelper++;
                }
            }

            if (splitFound || lastSplit) {
                split.add(data.substring(readerPointer, readerHelper));
            }

            ret = split;
        }

        return ret;
    }

    /**
     * Parses the sample from genLevel's doc: id 1, a 4x5 grid, times 15 and 10, DIFF_EASY, count
     * rules for five medium and five hard puzzles, a special-brick range of 5 to 6 and a chameleon
     * maximum of 6. Any parse error ends in a G2DException.
     */
    public static void main(String[] args) {
        genLevel("T", "1 4x5 15+10 E 5M 5H S5-6 C6");
        System.out.println("as");
    }

}
