/**
 * Column use for EnemyParam rows, as CEnemyEmitter and CEnemy read them: 2 is strength, 3 is added
 * to X on every update, 4 selects shots (0 none, 1 aimed at the ship, 2 up-left, 3 down-left), 5
 * is the move mode. Columns 6 and 7 get a random -1..1 added at spawn. In move mode 0 they are the
 * sine phase step and the sine scale; in mode 1 they are plain X and Y steps, so rows 3 and 4
 * differ only in vertical direction. Mode 3 uses column 7 only to spread spawn Y. Any other mode,
 * such as 100, leaves column 3 as the only motion. Column 8 set to 1 makes X,Y the sprite centre
 * and shifts spawn X by 24. Column 9 indexes the level's enemy tile sets. When column 11 is not
 * -1, the row must hold at least column 10 frame indices from column 11 on, or the frame copy runs
 * past the row.
 */
public class CConfig
{
	/**
	 * Ship sprite size in pixels. CEnemy aims its shots at ship position plus the half values.
	 */
	static byte byShipWidth = 32;
	static byte byShipHeight = 17;
	static byte byShipHWidth = 16;
	/**
	 * Rounded up: 17 / 2 gives 8.5, stored as 9.
	 */
	static byte byShipHHeight = 9;

		// Per enemy type: index 11 starts the frame list; -1 there picks one random frame below iNumFrames
		static byte[][] EnemyParam ={
				// 0 //
				{
					4,
					5,
					1,		// iStrength
					-3,		// iUOffset
					0,		// iShootMode
					0,		// iMoveMode
					40,		// iLifeOffset
					4,		// iAmp
					1,		// iCentered
					0,		// iTileSet
					6,		// iNumFrames
					0,		// anFrames
					1,2,3,2,1},
				// 1 //
				{
					1,
					20,
					3,		// iStrength
					-1,		// iUOffset
					0,		// iShootMode
					0,		// iMoveMode
					48,		// iLifeOffset
					7,		// iAmp
					1,		// iCentered
					1,		// iTileSet
					1,		// iNumFrames
					0},		// anFrames
				// 2 //
				{
					3,
					6,
					1,		// iStrength
					-3,		// iUOffset
					0,		// iShootMode
					0,		// iMoveMode
					30,		// iLifeOffset
					3,		// iAmp
					1,		// iCentered
					2,		// iTileSet
					12,		// iNumFrames
					0,		// anFrames
					1,2,3,4,5,6,5,4,3,2,1},
				// 3 //
				{
					8,
					6,
					1,		// iStrength
					1,		// iUOffset
					0,		// iShootMode
					1,		// iMoveMode
					-2,		// iLifeOffset
					4,		// iAmp
					1,		// iCentered
					3,		// iTileSet
					4,		// iNumFrames
					-1,		// anFrames
				},
				// 4 //
				{
					8,
					6,
					1,		// iStrength
					1,		// iUOffset
					0,		// iShootMode
					1,		// iMoveMode
					-2,		// iLifeOffset
					-4,		// iAmp
					1,		// iCentered
					3,		// iTileSet
					4,		// iNumFrames
					-1,		// anFrames
				},
				// 5 //
				{
					1,
					1,
					5,		// iStrength
					0,		// iUOffset
					2,		// iShootMode
					100,	// iMoveMode
					0,		// iLifeOffset
					0,		// iAmp
					0,		// iCentered
					4,		// iTileSet
					6,		// iNumFrames
					0,		// anFrames
					1,2,3,4,5
				},
				// 6 //
				{
					1,
					1,
					5,		// iStrength
					0,		// iUOffset
					2,		// iShootMode
					100,	// iMoveMode
					0,		// iLifeOffset
					0,		// iAmp
					0,		// iCentered
					5,		// iTileSet
					1,		// iNumFrames
					0,},
				// 7 //
				{
					4,
					10,
					1,		// iStrength
					-1,		// iUOffset
					0,		// iShootMode
					0,		// iMoveMode
					64,		// iLifeOffset
					3,		// iAmp
					1,		// iCentered
					0,		// iTileSet
					1,		// iNumFrames
					0		// anFrames
				},
				// 8 //
				{
					1,
					20,
					3,		// iStrength
					-1,		// iUOffset
					1,		// iShootMode
					0,		// iMoveMode
					48,		// iLifeOffset
					1,		// iAmp
					1,		// iCentered
					1,		// iTileSet
					1,		// iNumFrames
					0		// anFrames
				},
				// 9 //
				{
					4,
					8,
					1,		// iStrength
					-3,		// iUOffset
					0,		// iShootMode
					0,		// iMoveMode
					32,		// iLifeOffset
					1,		// iAmp
					1,		// iCentered
					2,		// iTileSet
					8,		// iNumFrames
					0,		// anFrames
					1,2,3,4,5,6,7
				},
				// 10 //
				{
					3,
					10,
					1,		// iStrength
					-1,		// iUOffset
					0,		// iShootMode
					0,		// iMoveMode
					40,		// iLifeOffset
					1,		// iAmp
					1,		// iCentered
					3,		// iTileSet
					1,		// iNumFrames
					0,		// anFrames
				},
				// 11 //
				{
					1,
					1,
					5,		// iStrength
					0,		// iUOffset
					2,		// iShootMode
					100,	// iMoveMode
					0,		// iLifeOffset
					0,		// iAmp
					0,		// iCentered
					4,		// iTileSet
					1,		// iNumFrames
					0		// anFrames
				},
				// 12 //
				{
					1,
					1,
					5,		// iStrength
					0,		// iUOffset
					0,		// iShootMode
					100,	// iMoveMode
					0,		// iLifeOffset
					0,		// iAmp
					0,		// iCentered
					5,		// iTileSet
					3,		// iNumFrames
					0,		// anFrames
					1,2
				},
				// 13 //
				{
					4,
					3,
					1,		// iStrength
					0,		// iUOffset
					0,		// iShootMode
					3,		// iMoveMode
					64,		// iLifeOffset
					14,		// iAmp
					1,		// iCentered
					0,		// iTileSet
					1,		// iNumFrames
					0		// anFrames
				},
				// 14 //
				{
					4,
					5,
					1,		// iStrength
					-4,		// iUOffset
					0,		// iShootMode
					0,		// iMoveMode
					80,		// iLifeOffset
					3,		// iAmp
					1,		// iCentered
					1,		// iTileSet
					4,		// iNumFrames
					0,		// anFrames
					1,0,2
				},
				// 15 //
				{
					3,
					8,
					2,		// iStrength
					-1,		// iUOffset
					0,		// iShootMode
					0,		// iMoveMode
					40,		// iLifeOffset
					8,		// iAmp
					1,		// iCentered
					2,		// iTileSet
					4,		// iNumFrames
					0,		// anFrames
					1,2,3
				},
				// 16 //
				{
					4,
					10,
					1,		// iStrength
					-1,		// iUOffset
					1,		// iShootMode
					0,		// iMoveMode
					80,		// iLifeOffset
					7,		// iAmp
					1,		// iCentered
					3,		// iTileSet
					1,		// iNumFrames
					0,		// anFrames
				},
				// 17 //
				{
					1,
					1,
					5,		// iStrength
					0,		// iUOffset
					0,		// iShootMode
					100,	// iMoveMode
					0,		// iLifeOffset
					0,		// iAmp
					0,		// iCentered
					4,		// iTileSet
					4,		// iNumFrames
					0,		// anFrames
					0,1,1
				},
				// 18 //
				{
					1,
					1,
					5,		// iStrength
					0,		// iUOffset
					2,		// iShootMode
					100,	// iMoveMode
					0,		// iLifeOffset
					0,		// iAmp
					0,		// iCentered
					5,		// iTileSet
					1,		// iNumFrames
					0		// anFrames
				},
				// 19 //
				{
					4,
					10,
					2,		// iStrength
					-1,		// iUOffset
					0,		// iShootMode
					0,		// iMoveMode
					64,		// iLifeOffset
					3,		// iAmp
					1,		// iCentered
					0,		// iTileSet
					8,		// iNumFrames
					0,		// anFrames
					1,2,3,4,5,6,7
				},
				// 20 //
				{
					4,
					5,
					2,		// iStrength
					-4,		// iUOffset
					0,		// iShootMode
					0,		// iMoveMode
					80,		// iLifeOffset
					3,		// iAmp
					1,		// iCentered
					1,		// iTileSet
					1,		// iNumFrames
					0		// anFrames
				},
				// 21 //
				{
					3,
					6,
					2,		// iStrength
					-3,		// iUOffset
					0,		// iShootMode
					0,		// iMoveMode
					30,		// iLifeOffset
					3,		// iAmp
					1,		// iCentered
					2,		// iTileSet
					1,		// iNumFrames
					0		// anFrames
				},
				// 22 //
				{
					2,
					10,
					2,		// iStrength
					-1,		// iUOffset
					1,		// iShootMode
					0,		// iMoveMode
					80,		// iLifeOffset
					7,		// iAmp
					1,		// iCentered
					3,		// iTileSet
					8,		// iNumFrames
					0,		// anFrames
					1,2,3,4,5,6,7
				},
				// 23 //
				{
					1,
					1,
					5,		// iStrength
					0,		// iUOffset
					2,		// iShootMode
					100,	// iMoveMode
					0,		// iLifeOffset
					0,		// iAmp
					0,		// iCentered
					4,		// iTileSet
					1,		// iNumFrames
					0		// anFrames
				},
				// 24 //
				{
					1,
					1,
					5,		// iStrength
					0,		// iUOffset
					0,		// iShootMode
					100,	// iMoveMode
					0,		// iLifeOffset
					0,		// iAmp
					0,		// iCentered
					5,		// iTileSet
					8,		// iNumFrames
					0,		// anFrames
					1,2,3,4,5,6,7
				},
		};
		/**
		 * Each row is {style code, text}. Rows with code "0" carry empty text and serve as spacer
		 * lines.
		 */
		static String[][] strCredits = new String[][]{
				{"1","Credits"},
				{"0",""},
				{"2","(c) 2004 Example Publisher"},
				{"0",""},
				{"2","Example Publisher, Example Publisher Mobile"},
				{"2","and their respective"},
				{"2","logos are trademarks"},
				{"2","and/or registered"},
				{"2","trademarks of"},
				{"2","Example Publisher Inc."},
				{"2","All rights reserved."},
				{"0",""},
				{"2","(c) 2004 Example Studio"},
				{"0",""},
				{"3","produced by"},
				{"2","Example Developer"},
				{"2","Example Labs Ltd"}
		};
}
