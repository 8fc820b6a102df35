/**
 * Spawns one enemy every m_bySpawnTime ticks, which must be non-zero, fills it from the EnemyParam
 * row for m_byType, and appends it to the level's enemies.
 */
public class CEnemyEmitter
{
	GameCanvas m_Game;
	byte 	m_byNumToSpawn		= 0;
	byte 	m_bySpawnTime		= 1;
	byte 	m_byType		= 0;
	int 	m_iPosX			= 0;
	int 	m_iPosY			= 0;
	
	public CEnemyEmitter(GameCanvas game)
	{
		m_Game = game;
	}
	
	public void Update()
	{
		if(m_Game.m_lGameCounter % m_bySpawnTime == 0)
		{
				CEnemy nE = new CEnemy(m_Game);
				byte byIdx = m_byType;
				if(CConfig.EnemyParam[byIdx][8] == 1)
				{
					nE.m_bCentered = true;
				}
				nE.m_iX = m_iPosX;
				if(nE.m_bCentered)
					nE.m_iX += 24;
				nE.m_iY=m_iPosY;
				nE.m_byStrength = CConfig.EnemyParam[byIdx][2];
				nE.m_iUOffset = CConfig.EnemyParam[byIdx][3];
				nE.m_byShootMode = CConfig.EnemyParam[byIdx][4];
				nE.m_byMoveMode = CConfig.EnemyParam[byIdx][5];
				// nextInt()%2 yields -1, 0 or 1, so the speed and amplitude of each spawn vary
				// slightly.
				nE.m_byLifeOffset = (byte)(CConfig.EnemyParam[byIdx][6] + (m_Game.random.nextInt() % 2));
				nE.m_byAmp = (byte)(CConfig.EnemyParam[byIdx][7] + (m_Game.random.nextInt() % 2));
				
				// Staggers move-mode-3 spawns along a sine of the remaining count; for example, a
				// count of 3 gives phase 999.
				if(nE.m_byMoveMode==3)
					nE.m_iY += ((CCollision.FPSIN(m_byNumToSpawn * 333)) * nE.m_byAmp) >> 16;

				nE.m_tsGfx = m_Game.m_Level.m_tsEnemy[CConfig.EnemyParam[byIdx][9]];
				nE.m_tsExp = m_Game.m_Ship.m_tsShipExplosion;
				// Row 0 copies six frames from index 11: 0,1,2,3,2,1.
				if(CConfig.EnemyParam[byIdx][11]!=-1)
				{
					nE.m_byNumFrames = CConfig.EnemyParam[byIdx][10];
					nE.m_byFrames = new byte[nE.m_byNumFrames];
					for(byte f=0;f < nE.m_byNumFrames;f++)
					{
							nE.m_byFrames[f]=CConfig.EnemyParam[byIdx][11+f];
					}
				}
				else
				{
					nE.m_byNumFrames = 1;
					nE.m_byFrames = new byte[nE.m_byNumFrames];
					// For row 3, picks one fixed frame from 0 to 3.
					nE.m_byFrames[0] = (byte)Math.abs(m_Game.random.nextInt()%CConfig.EnemyParam[byIdx][10]);
				}
				m_Game.m_Level.m_Enemies.addElement(nE);
				m_byNumToSpawn--;			
		}
	}


}
