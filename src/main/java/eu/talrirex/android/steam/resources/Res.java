/*
 * Central registry of the game's assets and tuning values, all held in static fields. Nested
 * classes declare handles for textures, atlases, fonts, sound effects and music. The PACK arrays
 * group those handles into the sets for each stage, from pre-boot through menus, game, statistics
 * and outro. The sprite classes name regions inside atlases, and the remaining classes hold timing
 * counts, help texts read from Android resources, and gameplay parameters.
 */
package eu.talrirex.android.steam.resources;

import android.content.res.Resources;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.resource.FontMappingResource;
import eu.talrirex.android.g2d.resource.FontResource;
import eu.talrirex.android.g2d.resource.Resource;
import eu.talrirex.android.g2d.resource.SoundFxResource;
import eu.talrirex.android.g2d.resource.SoundMusicResource;
import eu.talrirex.android.g2d.resource.TextureAtlasResource;
import eu.talrirex.android.g2d.resource.TextureResource;
import eu.talrirex.android.steam.R;

public class Res {

	/**
	 * Set when Res is first initialised, so the Context singleton must already hold its activity
	 * by then. Touching strings also triggers this, because strings reads sRes.
	 */
	private static final Resources sRes = Context.getInstance().getActivity().getResources();

	////////////////////////////
	//////////// Resource
	////////////////////////////
	public static final class texture {
		public static TextureResource OPENG_LOGO = new TextureResource(R.drawable.openg_logo);
	}

	public static final class atlas {
		/**
		 * Each atlas is built from two resource ids with matching names, one raw and one drawable.
		 */
		public static TextureAtlasResource TITLE = new TextureAtlasResource(R.raw.atlas_title, R.drawable.atlas_title);
		public static TextureAtlasResource LOADING = new TextureAtlasResource(R.raw.atlas_loading, R.drawable.atlas_loading);
		public static TextureAtlasResource MENU_BACKGROUND = new TextureAtlasResource(R.raw.atlas_menu_background, R.drawable.atlas_menu_background);
		public static TextureAtlasResource MENU_ELEMENTS = new TextureAtlasResource(R.raw.atlas_menu_elements, R.drawable.atlas_menu_elements);
		public static TextureAtlasResource ABOUT = new TextureAtlasResource(R.raw.atlas_about, R.drawable.atlas_about);
		public static TextureAtlasResource GAME_BACKGROUND = new TextureAtlasResource(R.raw.atlas_game_background, R.drawable.atlas_game_background);
		public static TextureAtlasResource GAME_CHARACTER = new TextureAtlasResource(R.raw.atlas_game_character, R.drawable.atlas_game_character);
		public static TextureAtlasResource GAME_ELEMENTS = new TextureAtlasResource(R.raw.atlas_game_elements, R.drawable.atlas_game_elements);
		public static TextureAtlasResource STATS_ELEMENTS = new TextureAtlasResource(R.raw.atlas_statistics_elements, R.drawable.atlas_statistics_elements);
	}
	
	public static final class font {
		/**
		 * One character mapping is shared by both fonts below, and the boot graphics pack lists it
		 * next to DEFAULT.
		 */
		public static FontMappingResource CHUBBY_CHARS_MAPPING = new FontMappingResource(R.raw.font_chubby);
		public static FontResource DEFAULT = new FontResource(CHUBBY_CHARS_MAPPING, R.drawable.font_chubby);
		/**
		 * DEFAULT takes its image from a drawable, but this font takes the region "font_chubby"
		 * from the game elements atlas. The game, statistics and outro packs each list that atlas
		 * next to GAME_FONT.
		 */
		public static FontResource GAME_FONT = new FontResource(CHUBBY_CHARS_MAPPING, atlas.GAME_ELEMENTS, "font_chubby");
	}
	
	public static final class sounds {
		public static SoundFxResource
			MENU_CLICK = new SoundFxResource(R.raw.sound_menu_click),
			MENU_SHOW = new SoundFxResource(R.raw.sound_menu_show),
			MENU_HIDE = new SoundFxResource(R.raw.sound_menu_hide),
			
			EXTRA_TIME = new SoundFxResource(R.raw.sound_extra_time),
			BRICK_TELEPORT = new SoundFxResource(R.raw.sound_brick_teleport),
			BRICK_FILLER = new SoundFxResource(R.raw.sound_brick_filler),
			
			PLAYER_MOVE = new SoundFxResource(R.raw.sound_player_move),
			PLAYER_JUMP = new SoundFxResource(R.raw.sound_player_jump),
			PLAYER_RESET = new SoundFxResource(R.raw.sound_player_reset),
			PLAYER_START = new SoundFxResource(R.raw.sound_player_start2),
			PLAYER_CANT_MOVE = new SoundFxResource(R.raw.sound_player_cant_move),
			
			JOURNEY_SOLVED = new SoundFxResource(R.raw.sound_journey_solved),
			JOURNEY_FAILED = new SoundFxResource(R.raw.sound_journey_failed),
			
			CLOCK_TIC = new SoundFxResource(R.raw.sound_clock_tic),
			CLOCK_TAC = new SoundFxResource(R.raw.sound_clock_tac),
			CLOCK_TIME_UP = new SoundFxResource(R.raw.sound_clock_time_up);
	}
	
	public static final class music {
		/**
		 * Both music tracks are loaded in the sound boot pack together with the effects.
		 */
		public static SoundMusicResource
			MUSIC_MENU = new SoundMusicResource(R.raw.music_menu2),
			MUSIC_GAME = new SoundMusicResource(R.raw.music_game2);
	}
	
	////////////////////////////
	//////////// Packs
	////////////////////////////
	
	public static Resource[] 
			PACK_PRE_BOOT = new Resource[]{
				texture.OPENG_LOGO, atlas.TITLE
			},
			PACK_GFX_ON_BOOT = new Resource[]{
				atlas.LOADING,
				font.CHUBBY_CHARS_MAPPING, font.DEFAULT
			},
			PACK_SFX_ON_BOOT = new Resource[]{
				sounds.MENU_CLICK,
				sounds.MENU_SHOW,
				sounds.MENU_HIDE,
				sounds.EXTRA_TIME,
				sounds.BRICK_TELEPORT,
				sounds.BRICK_FILLER,
				sounds.PLAYER_MOVE,
				sounds.PLAYER_JUMP,
				sounds.PLAYER_RESET,
				sounds.PLAYER_START,
				sounds.PLAYER_CANT_MOVE,
				sounds.JOURNEY_SOLVED,
				sounds.JOURNEY_FAILED,
				
				sounds.CLOCK_TIC,
				sounds.CLOCK_TAC,
				sounds.CLOCK_TIME_UP,

				music.MUSIC_MENU,
				music.MUSIC_GAME,
			},
			PACK_GFX_MAIN_MENU = new Resource[]{
				atlas.MENU_BACKGROUND,
				atlas.MENU_ELEMENTS,
			},
			PACK_GFX_ABOUT = new Resource[] {
				atlas.ABOUT
			},
			PACK_GFX_GAME = new Resource[] {
				atlas.GAME_BACKGROUND, atlas.GAME_CHARACTER, atlas.GAME_ELEMENTS,
					font.GAME_FONT
			},
			PACK_GFX_STATISTICS = new Resource[] {
				atlas.GAME_BACKGROUND, atlas.GAME_ELEMENTS, atlas.STATS_ELEMENTS,
					font.GAME_FONT
			},
			PACK_GFX_OUTRO = new Resource[] {
				atlas.GAME_BACKGROUND, atlas.GAME_ELEMENTS,
					font.GAME_FONT
			};
	
	////////////////////////////
	//////////// Resource names
	////////////////////////////
	
	public static final class sprite {
		public static final class menu {
			/**
			 * FUZZ and OPTION_SELECT name the same sprite, "blick". Unlike the group below, these
			 * fields are not final.
			 */
			public static String 
				BACKGROUND = "background",
				 
				LEVEL_ACTIVE_BACKGROUND = "lvl_back_active",
				LEVEL_COMPLETED_BACKGROUND = "lvl_back_comp",
				LEVEL_INCOMPLETED_BACKGROUND = "lvl_back_incomp",
				LEVEL_SELECT = "lvl_select3",
				
				FUZZ = "blick",
				OPTION_SELECT = "blick";

			public static final String
				FRAME = "frame",
				ARROW = "arrow",

				STAR_EMPTY = "star_empty",
				STAR_FULL = "star_full",	
				STAR_1 = "s1",
				STAR_2 = "s2",
				STAR_3 = "s3",
				BUY_FULL_VERSION = "buy_full_version";
			
			/**
			 * Twelve level icon names, from lvl_i01 to lvl_i12.
			 */
			public static String[]
				LEVEL_ICONS = {
						"lvl_i01",
						"lvl_i02",
						"lvl_i03",
						"lvl_i04",
						"lvl_i05",
						"lvl_i06",
						"lvl_i07",
						"lvl_i08",
						"lvl_i09",
						"lvl_i10",
						"lvl_i11",
						"lvl_i12"
					};

		}
		
		public static final class stats {
			/**
			 * These names differ from the STAR_FULL and STAR_EMPTY names in menu and game, even
			 * though the field names match.
			 */
			public static final String 
				STAR_FULL = "star_f",
				STAR_EMPTY = "star_e",
				
				STAMP_ALL_STARS = "stamp_as",
				STAMP_ALL_CLEAR = "stamp_ac",
				STAMP_BEST_TIME = "stamp_bt";
		}
		
		/**
		 * Top-level names, outside any nested class, for the loading and title screens.
		 */
		public static String 
			LOADING_SCREEN = "screen_loading",
			TITLE_SCREEN = "screen_title";

		public static final class about {
			public static String 
				BACKGROUND = "about_background",
				FUZZ = "blick";  
		}
		

		public static final class game {

			/**
			 * FUZZ again names "blick", as in menu and about.
			 */
			public static final String
				BACKGORUND = "back",
				FUZZ = "blick",
				BUTTON_BACK = "button",

				GRID_BRICK = "grid",
				BROKEN_BRICK = "broken",
				
				FRAME_TEXT = "frame_text",
				FRAME_GRADIENT = "frame_gradient",

				TEXT_1 = "text_1",
				TEXT_2 = "text_2",
				TEXT_3 = "text_3",
				TEXT_FAILED = "text_failed",
				TEXT_SOLVED = "text_solved",
				TEXT_GO = "text_go",
				
				CLOUD_1 = "cloud_1",
				CLOUD_2 = "cloud_2",
				WIND_1 = "wind_1",
				WIND_2 = "wind_2",
				
				PLAYER = "player",

				SELECTED_BRICK = "brick_selected",
				SELECTED_BRICK_ACTIVE = "brick_selected_active",
				
				STAR_FULL = "star_full",
				STAR_EMPTY = "star_empty",
				STAR_EXPLODE = "star_explode",
				
				JOYSTICK_BACK = "joystick_back",
				JOYSTICK_KNOB = "joystick_knob";
			
			/**
			 * Four brick names, one per colour.
			 */
			public static final String[]
				SIMPLE_BRICKS = {
						"red",
						"green",
						"blue",
						"yellow"
					};
		}
	}

	////////////////////////////
	//////////// Animation
	////////////////////////////
	public static final class animation {
		public static final class game {
			/**
			 * Whole-number timing values; PUZZLE_BRICK_HIDE_SPRITE_TIME below is the only float in
			 * this group.
			 */
			public static final int
				PUZZLE_INIT_LEVEL_DELAY = 1,
				PUZZLE_START_GAME_DELAY = 24,
				PUZZLE_GAME_OVER_DELAY = 25,
				PUZZLE_BRICK_TELEPORT_OUT_DELAY = 4,
				PUZZLE_BRICK_TELEPORT_IN_DELAY = 4,
				TEXT_123GO_DURATION = 32,
				TEXT_123GO_DELAY = 30,
				TEXT_EXTRA_TIME_DURATION = 14,
				TEXT_SOLVED_DURATION = 20,
				TEXT_FAILED_DURATION = 20,
				SHOW_TOP_PANEL_TRANSITION_DURATION = 16,
				GRID_MOVE_ONE_COLUMN_PER_TICKS = 3,
				PLAYER_SHOW_WAITING_ANIMATION_AFTER_TICKS = 10,
				PLAYER_MOVE_PER_TICKS = 7,
				PLAYER_JUMP_PER_TICKS = 11,
				MAX_TICKS_COMPLETED_TO_ALLOW_JUMP = 3,
				MAX_TICKS_TO_REMEMBER_PLAYER_JUMP = 3;
			
			public static final float
				PUZZLE_BRICK_HIDE_SPRITE_TIME = 500f;
		}
	}

	////////////////////////////
	//////////// Strings
	////////////////////////////
	public static final class strings {
		/**
		 * Each help text is a pair of string arrays read through sRes once, when this class is
		 * initialised. Because the fields are final, they keep the resources that were current at
		 * that moment.
		 */
		public static final String[][]
			HELP_TEXT_NO_MORE_MOVES = new String[][]{
				sRes.getStringArray(R.array.dialogHelperNoMoreMoves1),
				sRes.getStringArray(R.array.dialogHelperNoMoreMoves2),
			},
			HELP_TEXT_PUZZLE_UNSOLVED = new String[][]{
				sRes.getStringArray(R.array.dialogHelperPuzzleUnsolved1),
				sRes.getStringArray(R.array.dialogHelperPuzzleUnsolved2)
			},
			HELP_TEXT_TIME_UP = new String[][]{
				sRes.getStringArray(R.array.dialogHelperTimeUp1),
				sRes.getStringArray(R.array.dialogHelperTimeUp2)
			};
	}

	////////////////////////////
	//////////// Parameters
	////////////////////////////
	public static final class params {
		/**
		 * DIALOG_PUZZLE_INSTRUCTIONS_FONT_SIZE is written as the int 6 and widened to 6.0f.
		 */
		public static final float
			JOYSTICK_SIZE = 40f,
			JOYSTICK_INPUT_THRESHOLD = 0.3f,
			JOYSTICK_OPACITY = 0.7f,
			DIALOG_PUZZLE_INSTRUCTIONS_FONT_SIZE = 6;

		/**
		 * The two PUZZLES_*_STORE values are raw resource ids, not the puzzle data itself.
		 */
		public static final int
			PLAY_CLOCK_SOUND_IF_TIME_LESS_THAN = 7,
			PUZZLES_TUTORIAL_STORE = R.raw.puzzles_tutorial,
			PUZZLES_GAME_STORE = R.raw.puzzles_game,
			LEVEL_BEST_TIME_DEFAULT = 549999,
			STARS_COUNT = 3;
		
		/**
		 * Both lists hold five string ids and share the last three; only the first two entries
		 * differ.
		 */
		public static final int[]
			PLANETS_LITE = new int[] {R.string.levelsPackTutorialLite, R.string.levelsPackExplorerLite, R.string.levelsPackEncounter, R.string.levelsPackOutlander, R.string.levelsPackInfiltration},
			PLANETS_FULL = new int[] {R.string.levelsPackTutorial, R.string.levelsPackExplorer, R.string.levelsPackEncounter, R.string.levelsPackOutlander, R.string.levelsPackInfiltration};
	}

}
