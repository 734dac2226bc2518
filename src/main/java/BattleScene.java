/*
 * Runs the battle part of a vertically scrolling shooter on a 176x220 screen as a small state
 * machine: character select (55), stage intro (51), play (50), victory after stage 3 (52), defeat
 * after the last life (53) and a stage-change exit (54). enterState does the on-entry work only
 * when state differs from prevState, then records it. runState, render, keyPressed and keyReleased
 * all dispatch on prevState, so a state set during a tick takes effect only after the next
 * enterState. In play, updateGame scrolls the camera, spawns enemies and squads from the stage
 * data files, moves everything and resolves hits, using fixed-size parallel arrays as object
 * pools. Enemies, squads and explosions use world coordinates with y growing upward (screen y =
 * worldY - y); the player uses screen coordinates, and bullets use world x with screen y.
 */
import javax.microedition.lcdui.Graphics;

public final class BattleScene {
	//游戏画布
	GameCanvas game;
	//道具属性表
	ItemTable items;
	//剩余生命和关卡数
	public byte lives,stage;
	//状态切换等待时间、关卡结束倒计时、游戏失败倒计时
	public int transitionTimer;
	/**
	 * Both timers use 127 to mean "not running". A countdown starts when it is set to 50, and
	 * updateGame decrements it to 0, which ends the stage or the game. Tests such as defeatTimer >
	 * 50 therefore read as "no defeat under way", and stageEndTimer > 50 as "no stage end under
	 * way".
	 */
	public byte stageEndTimer,defeatTimer;
	/**
	 * While true, updateGame runs none of its steps, and handleKeyDown ignores the direction and
	 * fire keys. Resuming is allowed at any time; pausing needs both end countdowns idle and the
	 * opening curtain finished.
	 */
	public boolean paused;
	//地图列数、行数、剩余敌人数、剩余敌群数
	public int mapCols,mapRows,enemiesLeft,squadsLeft;
	//相机位置、整体场景位置、相机晃动、速度
	public int scrollX,worldY;
	/**
	 * shakeTimer counts the frames of a shake. While it runs, shakeOffset alternates between +4
	 * and -4 and is added to the x of the map, enemies, squads and big explosions. It is not added
	 * to the player, bullets, small explosions or the HUD.
	 */
	public byte shakeOffset,scrollSpeed,shakeTimer;
	//缓冲层画笔、地图数据
	Graphics gfx;
	/**
	 * Tile codes stored row by row, mapCols per row, as read from the stage map file. drawMap
	 * picks tileset pieces from them, and probeTile sorts them by range into its result codes 1 to
	 * 5.
	 */
	public byte[] tileMap;
	//敌人、敌群出现的数据文件
	ResourceFile enemySpawner,squadSpawner;
	//敌人属性
	public int nextEnemyY;
	/**
	 * -1 marks a free slot: spawnEnemies fills the first -1 it finds, and updateGame frees slots
	 * that leave the map. nextEnemyY, above, holds the world y of the next unread spawn record. It
	 * is read one record ahead so spawnEnemies can test it before reading the rest, and it is set
	 * to -1 once the file is used up.
	 */
	public byte[] enemyType;
	/**
	 * World coordinates: x runs across the whole map and y grows upward. An enemy's top edge is
	 * drawn at screen y = worldY - enemyY, and rectsOverlap treats its box as spanning enemyY -
	 * height up to enemyY.
	 */
	public int[] enemyX,enemyY;
	/**
	 * A state of zero or more means active: the enemy moves, fires and can be hit. For types
	 * 49..56, updateEnemy stores here the facing 0..7 toward the player, which drawGame uses as
	 * the 32 px turret frame. Negative values disable the enemy: -4 after being shot down, -1
	 * after being rammed, and -5 or -10 start the knock-aside steps in updateGame.
	 */
	public byte[] enemyState,enemyFireRate,enemySpeed,enemyWidth,enemyHeight;
	public int[] enemyHp;
	public byte[] enemyBulletType;
	//敌群属性
	public byte squadDelay;
	/**
	 * squadDelay, above, is the gap before the next squad spawns, read from the squad file.
	 * spawnEnemies spawns only when it is 0 and counts a negative value up by one per call. A
	 * positive value waits until a squad is destroyed or leaves, and is then negated to start the
	 * countdown. Example: 40 becomes -40 on a kill, so the next squad appears 40 calls later.
	 */
	public byte[] squadType;
	/**
	 * Squad positions use the same upward world coordinates as enemies.
	 */
	public int[] squadX,squadY;
	/**
	 * Movement bits are set by the ten-frame decision in updateGame and read by updateEnemy: 1
	 * moves up the screen, 2 down, 4 left and 8 right. A value of -1 marks a destroyed squad and
	 * stops its decisions, its own moves and bomb locks on it.
	 */
	public byte[] squadFlags,squadFireRate;
	/**
	 * The frames a squad stays engaged, taken as an unsigned byte from the file. It counts down
	 * each frame except at 255, which is never decremented. At 0 the squad stops firing and making
	 * vertical moves, falls behind the camera at half scroll speed, and is removed once it drops
	 * off the bottom.
	 */
	public int[] squadTimer;
	public byte[] squadSpeed,squadWidth,squadHeight;
	public int[] squadHp;
	public byte[] squadBulletType;
	//敌群是否结束
	public boolean squadsDone;
	//玩家属性
	public int playerX,playerY;
	/**
	 * character is the menu choice 1..3, set in handleMenuKey; loadCharacter fills the size, speed
	 * and weapons from it. playerX and playerY, above, are screen coordinates. The player's world
	 * x is scrollX + playerX, and its world top edge is worldY - playerY.
	 */
	public byte character,playerWidth,playerHeight,playerSpeed;
	/**
	 * healthBarValue is what the HUD bar shows. updateGame moves it toward health a few points per
	 * frame, so hits and heals animate.
	 */
	public int health,healthBarValue,maxHealth;
	/**
	 * fireCooldown packs two values. Bit 0x40 is the fire toggle flipped by key 5, and the low six
	 * bits are a countdown. While the low bits exceed 30 the player is frozen and hidden. From 30
	 * down to 1 the player moves and blinks but takes no damage. The value 63 is the lasting
	 * freeze of the final death. inputFlags holds the held directions: 1 up, 2 down, 4 left, 8
	 * right. bulletRate and subWeaponRate are the firing periods in frames.
	 */
	public byte fireCooldown,inputFlags,bulletType,bulletRate,subWeaponKind,subWeaponRate;
	public int[] explosionX,explosionY;
	/**
	 * explosionState 0 marks a free slot. 1 is a small burst that drawGame draws once and then
	 * frees. 2 is a big animation whose explosionFrame starts at 5 and is counted down by
	 * updateGame. Explosion positions are world coordinates, like enemies.
	 */
	public byte[] explosionState,explosionFrame;
	//子弹属性
	public int[] bulletX,bulletY;
	/**
	 * Bullet x is a world coordinate but bullet y is a screen coordinate, so bullets do not scroll
	 * with the map; hit tests convert with worldY - bulletY. bulletKind 0 marks a free slot. Main
	 * shots use 1..3, enemy shots 10 plus the shooter's bullet type, and sub-weapon shots 51..53.
	 * updateBullets treats 1..10 and 50 and up as the player's.
	 */
	public byte[] bulletDX,bulletDY,bulletKind;
	public byte[] bulletTarget;//标记锁定的目标标记：-1无锁定 0-29索引对应敌人 30+索引对应敌群
	//副武器角度，通过switch语句来选发射方向
	public byte gunAngle;
	//状态参数
	private int state;
	/**
	 * state is the requested state and prevState the one whose entry work has run. In runState, 50
	 * calls updateGame, 51 updateIntro, 52 endVictory, 53 endDefeat, 54 endNextStage, and 55 only
	 * waits for menu keys. A value below 50 is handed to the caller by runState.
	 */
	private int prevState;
	//菜单偏移量
	int offsetX = 0;
	/**
	 * offsetX and offsetY shift the character-select and victory layouts. Nothing in this class
	 * changes them from 0.
	 */
	int offsetY = 0;
	//构造函数
	public BattleScene(GameCanvas game_) {
		//初始化各种变量
		game = game_;
		// The item table supplies per-type stats: fire rate, speed, size, hp, score, damage and
		// bullet sizes.
		items = new ItemTable();
		paused = false;
		//状态
		prevState = -1;
		// 55 differs from prevState -1, so the first enterState call runs the character-select
		// entry, which resets the run if no game has started.
		state = 55;
		//相机晃动
		shakeTimer = 0;
		shakeOffset = 0;
		//敌人属性
		enemyType = new byte[30];
		enemyX = new int[30];
		enemyY = new int[30];
		enemyState = new byte[30];
		enemyFireRate = new byte[30];
		enemySpeed = new byte[30];
		enemyWidth = new byte[30];
		enemyHeight = new byte[30];
		enemyHp = new int[30];
		enemyBulletType = new byte[30];
		//敌群属性
		squadType = new byte[3];
		squadX = new int[3];
		squadY = new int[3];
		squadSpeed = new byte[3];
		squadFlags = new byte[3];
		squadFireRate = new byte[3];
		squadTimer = new int[3];
		squadWidth = new byte[3];
		squadHeight = new byte[3];
		squadHp = new int[3];
		squadBulletType = new byte[3];
		squadsDone = false;
		//爆炸属性
		explosionX = new int[10];
		explosionY = new int[10];
		explosionState = new byte[10];
		explosionFrame = new byte[10];
		//子弹属性
		bulletX = new int[30];
		bulletY = new int[30];
		bulletDX = new byte[30];
		bulletDY = new byte[30];
		bulletKind = new byte[30];
		bulletTarget = new byte[30];
		
	}
//---------------外部调用函数------------------------
	//切换到下一个状态
	public void enterState() {
		//状态没有切换则直接返回
		if(state == prevState) {
			// A repeated call without a state change does nothing, so calling this every tick is
			// harmless.
			return;
		}
		//重置帧计数器
		game.frameCounter = 0;

		// Every real change first resets game.frameCounter. This re-phases everything timed by
		// frameCounter modulo something: firing, squad decisions and animations.
		switch(state) {
		case 50:
			//加载关卡地图
			loadStage(stage);
			// These 8 frames drive the opening curtain in drawGame: bars 13 px tall per remaining
			// frame close in from the top and bottom, 104 px each at the start.
			transitionTimer = 8;
			//开启音乐
			if(game.soundOn) {
				// The track is rewound before playing, so each stage starts its music from the
				// beginning.
				game.musicPlayers[0].rewind();
				game.musicPlayers[0].play(true);
			}
			break;		
		case 51:
			//设置进场状态计时器
			transitionTimer = 63;
			break;
		case 52:
			// Of these 63 frames, 63 down to 50 close the curtain in drawVictory; the rest show
			// the end texts before endVictory returns 2.
			transitionTimer = 63;
			//停止音乐
			if(game.soundOn) {
				game.musicPlayers[0].stop();
			}
			break;
		case 53:
			// 20 frames for drawTransition's close-then-reopen effect, after which endDefeat
			// returns 2.
			transitionTimer = 20;
			//关闭音乐
			if(game.soundOn) {
				game.musicPlayers[0].stop();
			}
			break;
		case 54:
			//关闭音乐
			if(game.soundOn) {
				game.musicPlayers[0].stop();
			}
			break;
		case 55:
			//角色选择，游戏未开始时重置数据
			if(!game.gameStarted) {
				startGame();
			}
			// The cursor restarts on the first character each time the menu opens.
			game.menuCursor = 1;
			break;
		}
		prevState = state;
	}
	//运行当前状态，返回值小于50时表示要切换到的外部状态
	public int runState() {
		int val = -1;
		// This dispatches on prevState, not state, so a state requested during this tick does not
		// change which method runs until enterState records it.
		switch(prevState) {
		//推进游戏状态
		case 50:
			val = updateGame();
			break;
		//关卡进场倒计时
		case 51:
			val = updateIntro();
			break;
		//通关倒计时
		case 52:
			val = endVictory();
			break;
		//游戏失败倒计时
		case 53:
			val = endDefeat();
			break;
		case 54:
			val = endNextStage();
			if(val == 50) {
				state = val;
				val = -1;
			}
			break;
		case 55:
			//处理玩家选择
			val = -1;
			break;
		}
		
		//状态改变->进入下一个状态
		if(state < 50) {
			// A state below 50 is an exit request; handleKeyDown sets 3. It is returned once, and
			// state goes back to 50, which equals prevState during play, so enterState does not
			// reload the stage.
			val = state;
			state = 50;
		}
		return val;
	}
	//场景绘制
	public void render(Graphics g) {
		// Nothing is drawn in state 54.
		switch(prevState) {
		case 50:
			drawGame(g);
			break;
		case 51:
			drawStageTitle(g);
			break;
		case 52:
			drawVictory(g);
			break;
		case 53:
			drawTransition(g);
			break;
		case 55:
			drawCharacterSelect(g);
			break;
		}
	}
	/**
	 * Key presses act only in play (50) and character select (55).
	 */
	public void keyPressed() {
		switch(prevState) {
		case 50:
			handleKeyDown();
			break;
		case 55:
			handleMenuKey();
			break;
		}
	}
	public void keyReleased() {
		switch(prevState) {
		case 50:
			handleKeyUp();
			break;
		}
	}
	//--------------内部调用函数--------------------
	private int updateGame() {
		//暂停时冻结帧计数
		if(paused) {
			// One play tick. Bars, shake, clamps, explosion and hit timers come first, then
			// knock-aside steps, camera, collisions, enemies, squads, spawning, the player and
			// bullets, and last the end countdowns. While paused, only the frame counter is
			// touched, so every timer, position and pool stays as it was.
			--game.frameCounter;
		}
		else {
			//处理等待倒计时
			if(transitionTimer > 0) {
				// Counts down the opening curtain that enterState sets to 8.
				--transitionTimer;
			}
			//处理血条显示值
			if(healthBarValue > health) {
				// The shown value trails health: it drops 2 and rises 3 per frame and never passes
				// health. A 10-point hit takes 5 frames to catch up.
				healthBarValue = Math.max(healthBarValue - 2,health);
			}
			else if(healthBarValue < health) {
				healthBarValue = Math.min(healthBarValue + 3,health);
			}
			//处理相机晃动
			if(shakeTimer > 0) {
				// ((t % 2 << 1) - 1) << 2 gives +4 for odd t and -4 for even t. From shakeTimer 5
				// the offsets run +4, -4, +4, -4. At t = 1 the offset is computed and then reset
				// to 0 as the timer reaches 0, so four shaken frames are seen.
				shakeOffset = (byte)(((shakeTimer % 2 << 1) - 1) << 2);
				shakeTimer--;
				if(shakeTimer == 0) {
					shakeOffset = 0;
				}
			}
			//限制玩家纵向位置
			if(playerY + playerHeight > 220) {
				// Keeps the player fully on the 220 px screen. Downward key moves and the starting
				// y of 216 overshoot and rely on this clamp on the next update.
				playerY = 220 - playerHeight;
			}
			else if(playerY < 0) {
				playerY = 0;
			}
			//处理爆炸动画计时
			for(int i = 0;i < 10;++i) {
				// The big explosions count their five frames down here and free the slot at 0.
				if(explosionState[i] > 0) {
					--explosionFrame[i];
					if(explosionFrame[i] == 0) {
						explosionState[i] = 0;
					}
				}
			}

			//处理玩家受击判定倒计时
			if((fireCooldown & 0x3f) > 0 && fireCooldown != 63) {
				// Decrementing the whole byte lowers only the low six bits: they are above zero,
				// so no borrow reaches the 0x40 fire bit. The value 63 is skipped, so the
				// final-death freeze never ends. Example: a respawn sets 50, giving 20 frozen
				// frames (50 to 31) and then 30 invulnerable ones (30 to 1).
				fireCooldown--;
			}
			
			//处理武器数据
			if(subWeaponKind == 52) {
				//镭射枪-玩家调角度
				if( ( (inputFlags & 1) == 1) && gunAngle < 8 && fireCooldown >= 64) {
					// The up key raises the index and the down key lowers it, but only while
					// firing is on. The range 0..8 matches the nine cases in spawnBullet.
					++gunAngle;
				}else if( ( (inputFlags & 2) == 2) && gunAngle > 0 && fireCooldown >= 64) {
					--gunAngle;
				}
				
			}else if(subWeaponKind == 53) {
				//旋转枪-旋转
				if(gunAngle > 0) {
					// The angle cycles 15, 14, ..., 0, 15, one step per frame. With subWeaponRate
					// 2 a shot goes out every second frame, so successive shots are two of the
					// sixteen directions apart, 45 degrees.
					--gunAngle;
				}else {
					gunAngle = 15;
				}
				
			}
			
			//---------------敌人被弹开的动画-------------------------------
			for(int i = 0; i < 30; i++) {
				// Type 3 plays a three-step drift after being knocked. From -5 the state rises to
				// -2, moving the enemy 8, 4 and then 2 px left and up the screen (enemyY grows
				// upward). From -10 it rises to -7 and moves right instead. The end values -2 and
				// -7 stay, so the enemy remains disabled until it leaves the map.
				if(enemyType[i] == 3){
				//飞散动画
					if(enemyState[i] >= -5 && enemyState[i] < -2) {
						++ enemyState[i];
						if(enemyState[i] == -4) {
							enemyX[i] -= 8;
							enemyY[i] += 8;
						}
						if(enemyState[i] == -3) {
							enemyX[i] -= 4;
							enemyY[i] += 4;
						}
						if(enemyState[i] == -2) {
							enemyX[i] -= 2;
							enemyY[i] += 2;
						}
					}else if(enemyState[i] >= -10 && enemyState[i] < -7) {
						++ enemyState[i];
						
						if(enemyState[i] == -9) {
							enemyX[i] += 8;
							enemyY[i] += 8;
						}
						if(enemyState[i] == -8) {
							enemyX[i] += 4;
							enemyY[i] += 4;
						}
						if(enemyState[i] == -7) {
							enemyX[i] += 2;
							enemyY[i] += 2;
						}						
					}
				}else if(enemyType[i] >= 33 && enemyType[i] <= 48){
				//类型33~48被弹开后的位置切换
					if(enemyState[i] == -5) {
						enemyState[i] = -1;
						enemyX[i] -= 8;
						enemyY[i] += 8;
					}else if(enemyState[i] == -10) {
						enemyState[i] = -1;
						enemyX[i] += 8;
						enemyY[i] += 8;
					}else if(enemyState[i] < -1) {
						++ enemyState[i];
					}
				}

			}

			// The camera moves first, then collisions run, then enemies step. Collisions therefore
			// see positions after this frame's scroll but before this frame's enemy moves.
			moveCamera();
			
			//处理碰撞逻辑
			resolveCollisions();
			//处理敌人
			for(int i = 0;i < 30;++i) {
				//如果有敌人
				if(enemyType[i] != -1) {
					//敌人移动
					if(enemyState[i] >= 0) {
						// Only active enemies move, fire or can be hit. Disabled ones stay put in
						// the world and drift down the screen with the scroll until they leave.
						updateEnemy(1,i);
					}
					//敌人射击
					if(enemyState[i] >= 0 && (game.frameCounter + i) % (enemyFireRate[i] + 1) == 1 
							&& enemyX[i] + enemyWidth[i] - scrollX > 0 && enemyX[i] - scrollX < 176) {
						// Reached when the enemy is active, horizontally on screen, and
						// (frameCounter + i) % (fireRate + 1) == 1. Adding the slot index staggers
						// enemies that share a rate: with fireRate 19, slot 0 fires at
						// frameCounter 1, 21, 41 and slot 1 at 0, 20, 40.
						spawnBullet(2,i);
					}
					//敌人移出场景
					if(worldY - enemyY[i] >= 220 || enemyX[i] + enemyWidth[i] <= 0 || enemyX[i] >= mapCols * 16) {
						// The slot is freed once the enemy's top is at or below the screen bottom
						// (screen y 220 or more) or it is wholly off either side of the map.
						enemyType[i] = -1;
					}
				} 
			}
			//处理敌群
			if(stage > 1) {
				// The squad pools are only reset and filled from stage 2 on, so stage 1 skips them
				// everywhere.
				for(int i = 0;i < 3;++i) {
					//如果有该队敌群
					if(squadType[i] != -1) {
						//敌群时间减少
						if(squadTimer[i] > 0 && squadTimer[i] != 255) {
							// 255 is a hold value that never counts down. Any other value reaches
							// 0 and ends the squad's engagement.
							--squadTimer[i];
						}
						//敌群行为选择判定，每10帧检查一次
						if((game.frameCounter + i) % 10 == 0 && squadFlags[i] >= 0) {
							//清空行为标记
							squadFlags[i] = 0;
							//如果敌群在可视区域内
							if(squadX[i] - scrollX >= 0 && squadX[i] + squadWidth[i] - scrollX <= 176 && 
									worldY - squadY[i] >= 16 && worldY
									- squadY[i] + squadHeight[i] <= 160) {
								//生成横向随机值，值<2就向玩家水平靠近，值<3就远离
								int hRoll = randomInt(10);
								// Every 10 frames, staggered by slot, the flags are rebuilt from
								// zero. Inside the box 0..176 across and 16..160 down the screen,
								// hRoll 0..1 (20%) sets the bit toward the player and hRoll 2
								// (10%) the bit away. Bit 8 moves right and bit 4 left in
								// updateEnemy. The squad's and player's left edges are compared,
								// so no bit is set when they line up.
								if(squadFlags[i] >= 0) {
									if(hRoll < 2) {
										if(squadX[i] - scrollX - playerX < 0) {
											squadFlags[i] |= 8;
										}else if(squadX[i] - scrollX - playerX > 0) {
											squadFlags[i] |= 4;
										}
									}else if(hRoll < 3) {
										if(squadX[i] - scrollX - playerX < 0) {
											squadFlags[i] |= 4;
										}else if(squadX[i] - scrollX - playerX > 0) {
											squadFlags[i] |= 8;
										}
									}
								}
								//生成纵向随机值
								int vRoll = randomInt(10);
								//值<5就向玩家纵向靠近，值<7就远离
								if(squadTimer[i] > 0 && squadFlags[i] >= 0) {
									// vRoll 0..4 (50%) steers toward the player and 5..6 (20%)
									// away. Bit 1 moves up the screen and bit 2 down, comparing
									// the squad's screen top with playerY. No vertical bits are
									// set once squadTimer is 0.
									if(vRoll < 5) {
										if(worldY - squadY[i] - playerY > 0) {
											squadFlags[i] |= 1;
										}else if(worldY - squadY[i] - playerY < 0) {
											squadFlags[i] |= 2;
										}
									}else if(vRoll < 7) {
										if(worldY - squadY[i] - playerY > 0) {
											squadFlags[i] |= 2;
										}else if(worldY - squadY[i] - playerY < 0) {
											squadFlags[i] |= 1;
										}
									}
								}
							}
							//否则设置标记以返回可视区域
							else {
								//如果在左侧外
								if(squadX[i] - scrollX < 0) {
									// Outside the box, each axis gets the bit that points back
									// inside. The bottom case needs a running timer, so an expired
									// squad is left free to sink out.
									squadFlags[i] |= 8;
								}
								//如果在右侧外
								if(squadX[i] + squadWidth[i] - scrollX > 176) {
									squadFlags[i] |= 4;
								}
								//如果在上方区域
								if(worldY - squadY[i] < 16) {
									squadFlags[i] |= 2;
								}
								//如果在下方区域
								if(worldY - squadY[i] + squadHeight[i] > 160 && squadTimer[i] > 0) {
									squadFlags[i] |= 1;
								}
							}
						}
						//敌群移动
						if(squadFlags[i] >= 0) {
							updateEnemy(2,i);
						}
						//敌群射击
						if((game.frameCounter + i) % (squadFireRate[i] + 1) == 1 && 
								squadTimer[i] > 0 && squadX[i] + squadWidth[i] - scrollX > 0 && squadX[i] - scrollX < 176) {
							// The same staggered firing rule as enemies, plus a running squad
							// timer and horizontal visibility.
							spawnBullet(3,i);
						}
						//敌群移出场景
						if(worldY - squadY[i] >= 220) {
							// An expired squad that falls off the bottom is removed. If squadDelay
							// is still positive, it is flipped negative to start the countdown to
							// the next squad.
							if(squadTimer[i] == 0) {
								squadType[i] = -1;
								if(squadDelay > 0) {
									squadDelay = (byte)-squadDelay;
								}
							}
							//调整坐标重新进入
							else {
								// A squad still on duty is put back with its top on the screen's
								// bottom edge. From there, the bottom-steering bit 1 of its next
								// decision lifts it back in.
								squadY[i] = worldY - 220;
							}
						}
					}
				}
			}
			//处理敌生成
			spawnEnemies();
			
			//更新玩家
			if((fireCooldown & 0x3f) <= 30) {
				// A frozen player, with low countdown bits over 30, neither moves nor fires.
				updatePlayer();
			}
			//更新子弹
			updateBullets();
			//第1关到达终点时开始关卡结束倒计时
			if(stage == 1 && worldY >= 10123 && 
					worldY < 10123 + scrollSpeed && this.defeatTimer > 50) {
				// worldY steps by scrollSpeed from 220, so exactly one frame falls in [10123,
				// 10123 + scrollSpeed). The defeatTimer test skips it once a defeat countdown has
				// begun.
				stageEndTimer = 50;
				
			}
			//处理关卡结束倒计时
			if(this.stageEndTimer <= 50 && this.stageEndTimer > 0) {
				//玩家未阵亡时倒计时
				if(this.defeatTimer > 50) {
					--this.stageEndTimer;
				}
				//玩家阵亡则取消
				else {
					// A defeat countdown cancels the stage end by resetting it to the idle value
					// 127, which also hides the end banner in drawGame.
					this.stageEndTimer = 127;
				}
			}
			//倒计时结束，进入下一关或通关
			else if(stageEndTimer == 0) {
				// Stages 1 and 2 move on through the intro state 51, whose exit to 50 calls
				// loadStage for the new stage number. Stage 3 goes to the victory state.
				if(stage < 3) {
					++ stage;
					//加一命
					++ lives;
					//停止音乐
					if(game.soundOn) {
						game.musicPlayers[0].stop();
					}
					
					state = 51;
				}else {
					state = 52;
				}
				
			}
			//处理游戏失败倒计时
			if(this.defeatTimer <= 50 && this.defeatTimer > 0) {
				--this.defeatTimer;
			}
			//倒计时结束，游戏失败
			else if(this.defeatTimer == 0){
				//停止音乐
				if(game.soundOn) {
					game.musicPlayers[0].stop();
				}
				
				// Defeat follows once the 50-frame countdown started by the final death runs out.
				state = 53;
			}
		}
		// updateGame itself returns only -1; exits travel through state and runState.
		return -1;
	}
	public void drawGame(Graphics g) {
		//按物品重叠层级进行绘制
		//背景瓦片地图
		g.setClip(0, 0, 176, 220);
		// The map loops vertically. With H = mapRows * 16, the map is drawn at y = -(H - worldY %
		// H). Example: H = 1600 and worldY = 220 give y = -1380, so drawMap starts at row 86,
		// whose top lands at screen y -4.
		drawMap(g,shakeOffset - scrollX, -(mapRows * 16 - worldY % (mapRows * 16)));

		//敌人贴图
		for(int i = 0;i < 30;++i) {
			//如果敌人处在可视区域内，而且要被绘制
			if(enemyType[i] != -1 && enemyX[i] + enemyWidth[i] - scrollX > 0 && enemyX[i] - scrollX < 176) {
				// Types without a case here are not drawn. Types 4, 10 and 17 vanish when
				// disabled, while 1, 2, 3 and 33/34 switch to other frames.
				switch(enemyType[i]) {
				case 1:
					if(enemyState[i] >= 0) {
						g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
						g.drawImage(game.images[8],shakeOffset + enemyX[i] - scrollX - 6, worldY - enemyY[i] - 20, Graphics.TOP | Graphics.LEFT);
					}
					else {
						g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
						g.drawImage(game.images[8],shakeOffset + enemyX[i] - scrollX - 12, worldY - enemyY[i] - 20, Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 2:
					if(enemyState[i] >= 0) {
						g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
						g.drawImage(game.images[8], shakeOffset + enemyX[i] - scrollX, worldY - enemyY[i] - 20, Graphics.TOP | Graphics.LEFT);
					}
					else {
						g.setClip(shakeOffset + enemyX[i] - scrollX +1,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
						g.drawImage(game.images[8],shakeOffset + enemyX[i] - scrollX - 11, worldY - enemyY[i] - 20, Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 3:
					if(enemyState[i] >= 0) {
						g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
						g.drawImage(game.images[8], shakeOffset + enemyX[i] - scrollX - 32, worldY - enemyY[i], Graphics.TOP | Graphics.LEFT);
					}else if(enemyState[i] == -5 || enemyState[i] == -4){
						// Knock states -5/-4 and -10/-9 use a 13x8 frame, and -3/-2 and -8/-7 a
						// 12x11 frame. The resting values -2 and -7 keep the last of these.
						g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],13,8);
						g.drawImage(game.images[8], shakeOffset + enemyX[i] - scrollX - 18, worldY - enemyY[i] - 16, Graphics.TOP | Graphics.LEFT);
					}else if(enemyState[i] == -3 || enemyState[i] == -2) {
						g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],12,11);
						g.drawImage(game.images[8], shakeOffset + enemyX[i] - scrollX - 32, worldY - enemyY[i] - 8, Graphics.TOP | Graphics.LEFT);
					}else if(enemyState[i] == -10 || enemyState[i] == -9) {
						g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],13,8);
						g.drawImage(game.images[8], shakeOffset + enemyX[i] - scrollX - 18, worldY - enemyY[i] - 24, Graphics.TOP | Graphics.LEFT);
					}else if(enemyState[i] == -8 || enemyState[i] == -7) {
						g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],12,11);
						g.drawImage(game.images[8], shakeOffset + enemyX[i] - scrollX - 32, worldY - enemyY[i] - 21, Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 4:
					if(enemyState[i] >= 0) {
						g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
						g.drawImage(game.images[8], shakeOffset + enemyX[i] - scrollX - 16, worldY - enemyY[i], Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 10:
					if(enemyState[i] >= 0) {
						g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
						// Type 10 flips between two frames stacked vertically every two ticks:
						// (frameCounter >> 1) % 2 is 0 or 1 and selects a row one enemyHeight
						// tall.
						g.drawImage(game.images[8], shakeOffset + enemyX[i] - scrollX, worldY - enemyY[i]
								 - (game.frameCounter >> 1) % 2 * enemyHeight[i], Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 17:
					if(enemyState[i] >= 0) {
						g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
						g.drawImage(game.images[10], shakeOffset + enemyX[i] - scrollX - 16, worldY - enemyY[i], Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 49:
				case 50:
				case 51:
					// Types 49..56 draw a body from images[6], choosing column 0, 1 or 2 by group
					// through the x offset (x, x - width, x - 2 * width). While active, a turret
					// from images[7] is overlaid, and its 32 px frame is the facing 0..7 kept in
					// enemyState.
					g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
					g.drawImage(game.images[6], shakeOffset + enemyX[i] - scrollX, worldY - enemyY[i], Graphics.TOP | Graphics.LEFT);
					if(enemyState[i] >= 0) {
						g.drawImage(game.images[7], shakeOffset + enemyX[i] - scrollX - (enemyState[i] << 5), worldY - enemyY[i] + 3, Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 52:
				case 53:
				case 54:
					g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
					g.drawImage(game.images[6], shakeOffset + enemyX[i] - scrollX - enemyWidth[i], worldY - enemyY[i], Graphics.TOP | Graphics.LEFT);
					if(enemyState[i] >= 0) {
						g.drawImage(game.images[7], shakeOffset + enemyX[i] - scrollX - (enemyState[i] << 5), worldY - enemyY[i] + 3, Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 55:
				case 56:
					g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
					g.drawImage(game.images[6], shakeOffset + enemyX[i] - scrollX - (enemyWidth[i] << 1), worldY - enemyY[i], Graphics.TOP | Graphics.LEFT);
					if(enemyState[i] >= 0) {
						g.drawImage(game.images[7], shakeOffset + enemyX[i] - scrollX - (enemyState[i] << 5), worldY - enemyY[i] + 3, Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 33:
				case 34:
					if(enemyState[i] >= 0) {
						if(enemyType[i] == 33) {
							g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
							g.drawImage(game.images[3], shakeOffset + enemyX[i] - scrollX, worldY - enemyY[i], Graphics.TOP | Graphics.LEFT);
						}else {
							g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],enemyWidth[i],enemyHeight[i]);
							g.drawImage(game.images[9], shakeOffset + enemyX[i] - scrollX, worldY - enemyY[i], Graphics.TOP | Graphics.LEFT);
						}
					}else {
						// Disabled 33/34 enemies show the sheet's first 16 px frame for states
						// -4..-2 and its second frame for any other negative state.
						if(enemyState[i] >= -4 && enemyState[i] < -1) {
							g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],16,32);
							g.drawImage(game.images[9], shakeOffset + enemyX[i] - scrollX, worldY - enemyY[i], Graphics.TOP | Graphics.LEFT);
						}else {
							g.setClip(shakeOffset + enemyX[i] - scrollX,worldY - enemyY[i],16,32);
							g.drawImage(game.images[9], shakeOffset + enemyX[i] - scrollX - 16, worldY - enemyY[i], Graphics.TOP | Graphics.LEFT);
						}
					}
					break;
				}
			}
		}
		//敌群绘制
		if(stage > 1) {
			for(int i = 0;i < 3;++i) {
				if(squadType[i] != -1 ) {
					switch(squadType[i]) {
					case 65:
					case 66:
					case 79:
						// The frame column is (flags & 0xf) >> 2, so bits 4 and 8 choose it: no
						// sideways bit gives column 0, 4 gives 1, 8 gives 2, and 12 gives 3.
						// Example: flags 9 (up and right) gives column 2.
						if(squadFlags[i] >= 0 ) {
							g.setClip(shakeOffset + squadX[i] - scrollX,worldY - squadY[i],squadWidth[i],squadHeight[i]);
							//画一只轰炸机
							g.drawImage(game.images[2], shakeOffset + squadX[i] - scrollX - ((squadFlags[i] & 0xf) >> 2) * squadWidth[i], worldY - squadY[i], Graphics.TOP | Graphics.LEFT);
						}
						else if(squadFlags[i] < 0) {
							g.setClip(shakeOffset + squadX[i] - scrollX,worldY - squadY[i],squadWidth[i],squadHeight[i]);
							//画一只轰炸机
							g.drawImage(game.images[2], shakeOffset + squadX[i] - scrollX, worldY - squadY[i], Graphics.TOP | Graphics.LEFT);
						} 
						if(squadType[i] == 79) {
							//画boss血条
							g.setClip(0,0,176,220);
							g.setColor(0x000000);
							// Boss bar: the inner width is squadHp * 30 divided by the type's full
							// hp from the item table, so 30 px at full and 15 px at half.
							g.drawRoundRect(shakeOffset + squadX[i] - scrollX + (squadWidth[i] >> 1) - 16,worldY - squadY[i] + squadHeight[i] + 1,32,5,5,5);
							g.setColor(0xff0000);
							g.fillRoundRect(shakeOffset + squadX[i] - scrollX + (squadWidth[i] >> 1) - 15, worldY - squadY[i] + squadHeight[i] + 2, squadHp[i] * 30 / items.getHp((byte)79), 3, 5, 5);
						}
						break;
					case 81:
					case 82:
					case 95:
						if(squadFlags[i] >= 0 ) {
							g.setClip(shakeOffset + squadX[i] - scrollX,worldY - squadY[i],squadWidth[i],squadHeight[i]);
							//画一只轰炸机
							g.drawImage(game.images[12], shakeOffset + squadX[i] - scrollX - ((squadFlags[i] & 0xf) >> 2) * squadWidth[i], worldY - squadY[i], Graphics.TOP | Graphics.LEFT);
						}
						else if(squadFlags[i] < 0) {
							g.setClip(shakeOffset + squadX[i] - scrollX,worldY - squadY[i],squadWidth[i],squadHeight[i]);
							//画一只轰炸机
							g.drawImage(game.images[12], shakeOffset + squadX[i] - scrollX, worldY - squadY[i], Graphics.TOP | Graphics.LEFT);
						} 
						if(squadType[i] == 95) {
							//画boss血条
							g.setClip(0,0,176,220);
							g.setColor(0x000000);
							// The second boss uses a 40 px frame, so its inner bar is squadHp * 38
							// / full hp.
							g.drawRoundRect(shakeOffset + squadX[i] - scrollX + (squadWidth[i] >> 1) - 20,worldY - squadY[i] + squadHeight[i] + 1,40,5,5,5);
							g.setColor(0xff0000);
							g.fillRoundRect(shakeOffset + squadX[i] - scrollX + (squadWidth[i] >> 1) - 19, worldY - squadY[i] + squadHeight[i] + 2, squadHp[i] * 38 / items.getHp((byte)95), 3, 5, 5);
						}
						break;
					}
				}
			}
		}

		//玩家贴图，受击后闪烁
		if((fireCooldown & 0x3f) > 30 || (fireCooldown & 0x3f) % 5 != 0 || defeatTimer != 127) {
		}else {
			// The player is drawn only when not frozen, on low countdown values that are multiples
			// of 5, and with no defeat under way. Low bits 30 down to 1 thus blink, showing one
			// tick in five (30, 25, ..., 5), and 0 shows every tick.
			g.setClip(playerX,playerY,playerWidth,playerHeight);
			// Character 1 cycles four frames, one per tick. Characters 2 and 3 pick a left, right
			// or centre frame from the held direction bits, with left winning when both are held.
			if(character == 1) {
				g.drawImage(game.images[14], playerX - (game.frameCounter % 4) * playerWidth, playerY, Graphics.TOP | Graphics.LEFT);
			}
			else if(character == 2) {
				if( (inputFlags & 4) == 4 ) {
					//左
					g.drawImage(game.images[15],  playerX - playerWidth, playerY, Graphics.TOP | Graphics.LEFT);	
					
				}else if( (inputFlags & 8) == 8 ){
					//右
					g.drawImage(game.images[15],  playerX - (playerWidth << 1), playerY, Graphics.TOP | Graphics.LEFT);
					
				}else {
					//中
					g.drawImage(game.images[15], playerX, playerY, Graphics.TOP | Graphics.LEFT);
					
				}
				
			}
			else if(character == 3) {
				if( (inputFlags & 4) == 4 ) {
					//左
					g.drawImage(game.images[16],  playerX - playerWidth, playerY, Graphics.TOP | Graphics.LEFT);	
					
				}else if( (inputFlags & 8) == 8 ){
					//右
					g.drawImage(game.images[16],  playerX - (playerWidth << 1), playerY, Graphics.TOP | Graphics.LEFT);
					
				}else {
					//中
					g.drawImage(game.images[16], playerX, playerY, Graphics.TOP | Graphics.LEFT);
					
				}
			}
			
		}

		//子弹
		for(int i = 0;i < 30;++i) {
			//根据子弹类型进行贴图
			switch(bulletKind[i]) {
			// All bullet kinds share images[5], each offsetting the sheet to its own frame.
			// Bullets are drawn without shakeOffset.
			case 1:
				g.setClip(bulletX[i] - scrollX,bulletY[i],5,13);
				g.drawImage(game.images[5], bulletX[i] - scrollX - 16, bulletY[i], Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				g.setClip(bulletX[i] - scrollX,bulletY[i],5,13);
				g.drawImage(game.images[5], bulletX[i] - scrollX - 21, bulletY[i], Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				g.setClip(bulletX[i] - scrollX,bulletY[i],5,13);
				g.drawImage(game.images[5], bulletX[i] - scrollX - 26, bulletY[i], Graphics.TOP | Graphics.LEFT);
				break;
			//敌人子弹
			case 11:
				g.setClip(bulletX[i] - scrollX,bulletY[i],6,6);
				g.drawImage(game.images[5],
						bulletX[i] - scrollX, bulletY[i], Graphics.TOP | Graphics.LEFT);
				break;
			case 12:
			case 13:
				g.setClip(bulletX[i] - scrollX,bulletY[i],6,6);
				g.drawImage(game.images[5],
						bulletX[i] - scrollX - 6, bulletY[i], Graphics.TOP | Graphics.LEFT);
				break;
			//炸弹
			case 51:
				//位置偏移-1-1补偿没居中
				g.setClip(bulletX[i] - scrollX - 1,bulletY[i] - 1,8,8);
				// The bomb alternates between two 8 px frames every two ticks.
				g.drawImage(game.images[5], bulletX[i] - scrollX - 1 - ((game.frameCounter >> 1) % 2) * 8, bulletY[i] - 7, Graphics.TOP | Graphics.LEFT);
				break;

			//子弹-镭射枪
			case 52:
				g.setClip(bulletX[i] - scrollX,bulletY[i],4,4);
				g.drawImage(game.images[5], bulletX[i] - scrollX - 12, bulletY[i], Graphics.TOP | Graphics.LEFT);
				break;
				
			//子弹-旋转枪
			case 53:
				g.setClip(bulletX[i] - scrollX,bulletY[i],4,4);
				g.drawImage(game.images[5], bulletX[i] - scrollX - 12, bulletY[i], Graphics.TOP | Graphics.LEFT);
				break;
			}
		}
		
		//爆炸
		for(int i = 0;i < 10;++i) {
			// A small burst lasts exactly one drawn frame, because drawGame frees it here rather
			// than waiting for updateGame's countdown.
			if(explosionState[i] == 1) {
				//小爆炸，只显示一帧
				g.setClip(explosionX[i] - scrollX,worldY - explosionY[i],16,16);
				g.setColor(0xffffff);
				g.fillArc(explosionX[i] - scrollX,worldY - explosionY[i],16,16, 0, 360);
				g.setColor(0xFF8000);
				g.drawArc(explosionX[i] - scrollX,worldY - explosionY[i],16,16, 0, 360);
				explosionState[i] = 0;
			}else if(explosionState[i] == 2) {
				//大爆炸动画
				g.setClip(shakeOffset + explosionX[i] - scrollX,worldY - explosionY[i],32,32);
				
				// The frame column is (4 - explosionFrame) * 32, so frames 4, 3, 2 and 1 show
				// sheet columns 0 to 3; updateGame frees the slot at 0.
				g.drawImage(game.images[4], shakeOffset + explosionX[i] - scrollX
						- ((4 - explosionFrame[i]) << 5), worldY - explosionY[i], Graphics.TOP | Graphics.LEFT);
				
			}
		}

		//UI
		//头像
		g.setClip(2,2,16,16);
		// The HUD uses fixed screen positions with no shake; the clip is reset to the full screen
		// before each text or shape.
		g.drawImage(game.images[10],2,2, Graphics.TOP | Graphics.LEFT);
		g.setClip(0,0,176,220);
		g.setColor(16756480);
		g.drawString(" X " +lives, 20, 6, Graphics.TOP | Graphics.LEFT);

		byte PLAYER_BAR_X = 63;
		byte PLAYER_BAR_Y = 10;
		byte PLAYER_BAR_HEIGHT = 3;
		int playerBarColor = 0x00ff00;
		if(this.health != this.maxHealth) {
			// Green at full health, yellow above a quarter of maxHealth, red at or below it.
			// Example with maxHealth 100: 26 is yellow and 25 is red.
			if(this.health > this.maxHealth >> 2) {
				playerBarColor = 0xffff00;
			}
			else {
				playerBarColor = 0xff0000;
			}
		}
		g.setColor(playerBarColor);
		// While healing, the bar is filled up to the trailing value, and drawButton covers the
		// segment gained from healthBarValue up to health.
		if(this.healthBarValue < health) {
			// Bar lengths are divided by character + 1. 100/2, 150/3 and 200/4 all give a 50 px
			// full bar.
			game.drawButton(g,PLAYER_BAR_X + this.healthBarValue / (character + 1),PLAYER_BAR_Y,(this.health - this.healthBarValue) / (character + 1),4,playerBarColor,true);
			g.fillRoundRect(PLAYER_BAR_X,PLAYER_BAR_Y,this.healthBarValue / (character + 1),PLAYER_BAR_HEIGHT,5,5);
		}
		else {
			g.fillRoundRect(PLAYER_BAR_X,PLAYER_BAR_Y,this.health / (character + 1),PLAYER_BAR_HEIGHT,5,5);
		}
		
		//显示值大于当前值时绘制减少的部分
		if(healthBarValue > health) {
			// The part just lost, between health and the trailing value, gets its own colour until
			// the trail catches up.
			g.setColor(16711935);
			g.fillRoundRect(PLAYER_BAR_X +  this.health / (character + 1),PLAYER_BAR_Y,(this.healthBarValue - this.health) / (character + 1),PLAYER_BAR_Y - 7,5,5);
		}
		g.setColor(0x000000);
		// The outline is sized from maxHealth with the same divisor, giving 50 px of track plus 2
		// for each character.
		g.drawRoundRect(PLAYER_BAR_X - 1,PLAYER_BAR_Y - 1, this.maxHealth / (character + 1) + 2,PLAYER_BAR_HEIGHT + 2,5,5);
		g.setColor(16756480);
		g.drawString(game.score + "", 174, 7, Graphics.TOP|Graphics.RIGHT);
		//绘制关卡结束提示
		if(this.stageEndTimer < 50 && this.defeatTimer > 50) {
			// x is (176 - width) >> 1, centring the image, because the shift binds after the
			// subtraction. The 26 px clip shows the image's rows 0..25. The banner appears once
			// the stage-end countdown has ticked below 50 and only while the player is alive.
			g.setClip(176 - game.images[11].getWidth() >> 1,110 - (game.images[11].getHeight() >> 2) ,110,26);//信息底板
			g.drawImage(game.images[11], 176 - game.images[11].getWidth() >> 1, 110 - (game.images[11].getHeight() >> 2), Graphics.TOP | Graphics.LEFT);
		}
		
		//绘制游戏失败提示
		if(this.defeatTimer < 50) {
			g.setClip(33,77,110,27);//信息底板
			g.setClip(176 - game.images[11].getWidth() >> 1,110 - (game.images[11].getHeight() >> 2) - 1 ,110,27);//信息底板
			// The defeat banner draws the same image 26 px higher under a 27 px clip, showing its
			// rows 26 to 52.
			g.drawImage(game.images[11], 176 - game.images[11].getWidth() >> 1, 110 - (game.images[11].getHeight() >> 2) - 1 - 26, Graphics.TOP | Graphics.LEFT);
		}
		//如果属于过渡过程，就绘制遮罩
		if(transitionTimer > 0) {
			g.setClip(0,0,176,220);
			g.setColor(0x000000);
			// Bars are 13 px per remaining frame from the top and the bottom. At 8 they are 104 px
			// each, leaving 12 px open, and they shrink to nothing as the timer runs out.
			g.fillRect(0, 0, 176, 13 * transitionTimer);
			g.fillRect(0, 220 - 13 * transitionTimer, 176, 13 * transitionTimer);
		}else {
			// The soft-key labels and the pause text appear only after the curtain has opened.
			g.setClip(0, 0, 176, 220);  //底部操作提示
			g.setColor(16777215);
			g.drawString("返回主菜单", 174, 218, Graphics.BOTTOM | Graphics.RIGHT);
			if(!paused) {
				g.drawString("暂停",2,218, Graphics.BOTTOM | Graphics.LEFT);
			}
			else {
				g.drawString("恢复",2,218, Graphics.BOTTOM | Graphics.LEFT);
				//绘制暂停
				g.setColor(16711680);
				g.drawString("游戏暂停",88,110,33);
			}
		}	
		
		
	}
	//------------------其他-----------------------
	private void handleKeyDown() {
		// Direction keys set bits in inputFlags that stay set until handleKeyUp clears them: code
		// 2 sets 1 (up), 8 sets 2 (down), 4 sets 4 (left) and 6 sets 8 (right). None of these, nor
		// the fire toggle, register while paused or frozen.
		switch(game.keyCode) {
		case 4:
			if(!paused && (fireCooldown & 0x3f) <= 30) {
				inputFlags |= 4;
			}
			break;
		case 2:
			if(!paused && (fireCooldown & 0x3f) <= 30) {
				inputFlags |= 1;
			}
			break;
		case 8:
			if(!paused && (fireCooldown & 0x3f) <= 30) {
				inputFlags |= 2;
			}
			break;
			//射击开关
		case 5:
			if(!paused && (fireCooldown & 0x3f) <= 30) {
				// Key 5 flips bit 0x40 and keeps the low countdown bits. fireCooldown stays at or
				// below 127, so any value below 0x40 means the bit is clear.
				if(fireCooldown < 0x40) {
					fireCooldown |= 0x40;
				}
				else {
					fireCooldown &= 0x3f;
				}
				
			}
			break;
		case 6:
			if(!paused && (fireCooldown & 0x3f) <= 30) {
				inputFlags |= 8;
			}
			break;
		case 10:
			//关卡结束或失败倒计时中不能暂停
			if(this.defeatTimer > 50 && this.stageEndTimer > 50) {
				if(paused) {
					paused = false;
					//开启音乐
					if(game.soundOn) {
						game.musicPlayers[0].play(true);
					}
				}
				else if(transitionTimer == 0){
					paused = true;
					//停止音乐
					if(game.soundOn) {
						game.musicPlayers[0].stop();
					}
				}
			}
			
			break;
			//返回主菜单
		case 3:
			//停止音乐
			if(game.soundOn) {
				game.musicPlayers[0].stop();
			}
			// The next runState call returns 3 to its caller and puts state back to 50.
			state = 3;
			break;
			
		}
	}
	private void handleKeyUp() {
		// Releases are dropped while frozen; a respawn has already cleared inputFlags in
		// loadCharacter.
		if((fireCooldown & 0x3f) > 30) {
			return;
		}
		// Each mask clears one bit: 0xfb clears 4, 0xfe clears 1, 0xfd clears 2 and 0xf7 clears 8.
		// The compound assignment narrows the result back to a byte.
		switch(game.keyCode) {
		case 4:
			inputFlags &= 0xfb;
			break;
		case 2:
			inputFlags &= 0xfe;
			break;
		case 8:
			inputFlags &= 0xfd;
			break;
		case 6:
			inputFlags &= 0xf7;
			break;
		}
	}
	
	//处理选择状态的绘制
	private void drawCharacterSelect(Graphics g) {
		
		// Lays out three 48x64 portrait frames 52 px apart and three stat rows one font line
		// apart. The selected character gets a coloured panel, an animated sprite and its own bar
		// lengths, while the other two show a still frame.
		g.setClip(0,0,176,220);
		g.setColor(0);
		g.fillRect(0, 0, 176, 220);
		//操作提示
		g.setColor(16777215);
		g.drawString("确定", 2 , 218 , Graphics.BOTTOM | Graphics.LEFT);
		//绘制数值
		//生命值
		g.drawString("生命力", 12 + offsetX , 112 + offsetY, Graphics.TOP | Graphics.LEFT);
		//攻击力
		g.drawString("攻击力", 12 + offsetX , 112 + offsetY + 1 * GameInfoText.fontHeight, Graphics.TOP | Graphics.LEFT);
		//机动力
		g.drawString("机动力", 12 + offsetX , 112 + offsetY + 2 * GameInfoText.fontHeight, Graphics.TOP | Graphics.LEFT);
		//数值外框
		g.setColor(0xcfcfcf);
		g.fillRoundRect(12 + 52 + 15 + offsetX , 112 + offsetY + 0 * GameInfoText.fontHeight + 7, 74, 8, 8, 8);
		g.fillRoundRect(12 + 52 + 15 + offsetX , 112 + offsetY + 1 * GameInfoText.fontHeight + 7, 74, 8, 8, 8);
		g.fillRoundRect(12 + 52 + 15 + offsetX , 112 + offsetY + 2 * GameInfoText.fontHeight + 7, 74, 8, 8, 8);
		//标题文字
		g.setColor(0xffff00);
		g.drawString("选择角色", 88 + offsetX , 10 + offsetY - 5, Graphics.HCENTER | Graphics.TOP);
		
		
		if(game.menuCursor == 1){
			//指示条
			g.fillRoundRect(12 + 53 + 15 + offsetX , 112 + offsetY + 0 * GameInfoText.fontHeight + 8, 24, 6, 6, 6);
			g.fillRoundRect(12 + 53 + 15 + offsetX , 112 + offsetY + 1 * GameInfoText.fontHeight + 8, 24, 6, 6, 6);
			g.fillRoundRect(12 + 53 + 15 + offsetX , 112 + offsetY + 2 * GameInfoText.fontHeight + 8, 72, 6, 6, 6);
			//人物选择肖像
			g.setColor(0x8f8fff);
			g.fillRect(12 + offsetX , 32+offsetY, 48, 64);
			g.setClip(12 + 11 + offsetX , 32 + 15 + offsetY , 26, 34);
			// (frameCounter >> 1) % 4 picks one of four 26 px frames, changing every second tick.
			g.drawImage(game.images[14], 12 + 11 + offsetX - ((game.frameCounter >> 1) % 4) * 26, 
					32 + 15 + offsetY, Graphics.TOP | Graphics.LEFT);
			g.setClip(12 + 52 + 16 + offsetX , 32 + 16 + offsetY, 16, 32);
			g.drawImage(game.images[15], 12 + 52 + 16 + offsetX , 32 + 16 + offsetY, Graphics.TOP | Graphics.LEFT);
			g.setClip(12 + 104 + 14 + offsetX , 32 + 16 + offsetY, 20, 31);
			g.drawImage(game.images[16], 12 + 104 + 14 + offsetX , 32 + 16 + offsetY, Graphics.TOP | Graphics.LEFT);

		}else if(game.menuCursor == 2){
			//指示条
			g.fillRoundRect(12 + 53 + 15 + offsetX , 112 + offsetY + 0 * GameInfoText.fontHeight + 8, 48, 6, 6, 6);
			g.fillRoundRect(12 + 53 + 15 + offsetX , 112 + offsetY + 1 * GameInfoText.fontHeight + 8, 48, 6, 6, 6);
			g.fillRoundRect(12 + 52 + 15 + offsetX , 112 + offsetY + 2 * GameInfoText.fontHeight + 8, 48, 6, 6, 6);
			//人物选择肖像
			g.setColor(0x008f00);
			g.fillRect(12 + 52 + offsetX , 32+offsetY, 48, 64);
			g.setClip(12 + 11 + offsetX , 32 + 15 + offsetY , 26, 34);
			g.drawImage(game.images[14], 12 + 11 - 26 + offsetX , 32 + 15 + offsetY, Graphics.TOP | Graphics.LEFT);
			// The chosen sprite bobs one pixel every four ticks ((frameCounter >> 2) % 2) and
			// steps through three 16 px frames every eight ticks. Character 3 below does the same
			// with 20 px frames.
			g.setClip(12 + 52 + 16 + offsetX , 32 + 16 + offsetY  + (game.frameCounter >> 2) % 2, 16, 32);
			g.drawImage(game.images[15], 12 + 52 + 16 - ((game.frameCounter >> 3) % 3) * 16 + offsetX, 
			32 + 16 + offsetY + (game.frameCounter >> 2) % 2, Graphics.TOP | Graphics.LEFT);
			g.setClip(12 + 104 + 14 + offsetX , 32 + 16 + offsetY, 20, 31);
			g.drawImage(game.images[16], 12 + 104 + 14 + offsetX , 32 + 16 + offsetY, Graphics.TOP | Graphics.LEFT);

		}else {
			//指示条
			g.fillRoundRect(12 + 53 + 15 + offsetX , 112 + offsetY + 0 * GameInfoText.fontHeight + 8, 72, 6, 6, 6);
			g.fillRoundRect(12 + 53 + 15 + offsetX , 112 + offsetY + 1 * GameInfoText.fontHeight + 8, 72, 6, 6, 6);
			g.fillRoundRect(12 + 53 + 15 + offsetX , 112 + offsetY + 2 * GameInfoText.fontHeight + 8, 24, 6, 6, 6);
			//人物选择肖像
			g.setColor(0x8f0000);
			g.fillRect(12 + 104 + offsetX , 32+offsetY, 48, 64);
			g.setClip(12 + 11 + offsetX , 32 + 15 + offsetY , 26, 34);
			g.drawImage(game.images[14], 12 + 11 - 26 + offsetX , 32 + 15 + offsetY, Graphics.TOP | Graphics.LEFT);
			g.setClip(12 + 52 + 16 + offsetX , 32 + 16 + offsetY, 16, 32);
			g.drawImage(game.images[15], 12 + 52 + 16 + offsetX , 32 + 16 + offsetY, Graphics.TOP | Graphics.LEFT);
			g.setClip(12 + 104 + 14 + offsetX , 32 + 16 + offsetY  + (game.frameCounter >> 2) % 2, 20, 31);
			g.drawImage(game.images[16], 12 + 104 + 14 - ((game.frameCounter >> 3) % 3) * 20 + offsetX, 
					32 + 16 + offsetY + (game.frameCounter >> 2) % 2, Graphics.TOP | Graphics.LEFT);

		}
		g.setClip(0,0,176,220);
		g.setColor(0xffffff);
		g.drawRect(12 + offsetX , 32 + offsetY, 48, 64);
		g.drawRect(12 + 52 + offsetX , 32 + offsetY, 48, 64);
		g.drawRect(12 + 104 + offsetX , + 32 + offsetY, 48, 64);
	}

	private void handleMenuKey() {
		//根据关键码判断按键类型
		switch(game.keyCode) {
		//左右选择人物
		case 4:
			// Left and right wrap within 1..3: left from 1 goes to 3, and right from 3 goes to 1.
			if(game.menuCursor > 1) {
				--game.menuCursor;
			}
			else {
				game.menuCursor = 3;
			}
			break;
		case 6:
			if(game.menuCursor < 3) {
				++game.menuCursor;
			}
			else {
				game.menuCursor = 1;
			}
			break;
			
		// character is set before loadCharacter because loadCharacter switches on the field.
		case 10:
			//获取角色选择
			character = game.menuCursor;
			//获取角色属性
			loadCharacter(character);
			//转入关卡进场状态
			state = 51;
			break;
		}
	}
	
	/**
	 * Counts down the 63 frames set on entry, then requests state 50, whose entry calls loadStage.
	 * The title art and text are timed off the same counter by drawStageTitle.
	 */
	private int updateIntro() {
		if(transitionTimer > 0) {
			--transitionTimer;
		}
		else {
			state = 50;
		}
		return -1;
	}
	
	/**
	 * From 63 to 50 the top bar is 13 * (63 - t) px tall, 0 at 63 and 169 at 50. The bottom bar
	 * starts 220 minus that height and extends past the screen edge. Frames 49 to 45 draw nothing,
	 * and 44 to 20 show the backdrop.
	 */
	private void drawStageTitle(Graphics g) {
		if(transitionTimer >= 50) {
			g.setClip(0,0,176,220);
			g.setColor(0x000000);
			g.fillRect(0, 0, 176, 13 * (64 - 1 - transitionTimer));
			g.fillRect(0, 220 - 13 * (64 - 1 - transitionTimer), 176, 13 * (64 + 14 - transitionTimer));
		}
		else {
			if(transitionTimer < 45) {
				if(transitionTimer >= 20) {
					g.setClip(0,0,176,220);
					//背景
					g.setColor(0x000000);
					g.fillRect(0, 0, 176, 220);
					
					g.drawImage(game.images[13], 0, 220 - 201, Graphics.TOP | Graphics.LEFT);
				}
				if(transitionTimer < 40 && transitionTimer >= 20) {
					//标题渐变
					g.setColor(0x000000 , 12 * (40 - transitionTimer) , 12 * (40 - transitionTimer) );
					if(stage == 1) {
						g.drawString("英雄出世", 88, 80, Graphics.HCENTER | Graphics.TOP);
					}
					else if(stage == 2) {
						g.drawString("战火纷飞", 88, 80, Graphics.HCENTER | Graphics.TOP);
					}
					else if(stage == 3) {
						g.drawString("星际反击战", 88, 80, Graphics.HCENTER | Graphics.TOP);
					}
				}
			}
		}
	}
	/**
	 * Counts down the remaining frames, then clears gameStarted, drops every pool array and
	 * returns 2 as the external state. updateGame, drawGame and loadStage index these arrays, so
	 * this object needs new ones before it can play again.
	 */
	private int endVictory(){
		if(transitionTimer > 0) {
			--transitionTimer;
			return -1;
		}
		else {
			game.gameStarted = false;
			//清除空间
			explosionState  = null;
			explosionFrame = null;
			explosionX = null;
			explosionY = null;
			
			enemyType = null;
			enemyX = null;
			enemyY = null;
			enemySpeed = null;
			enemyState = null;
			enemyFireRate = null;
			enemyWidth = null;
			enemyHeight = null;
			enemyHp = null;
			enemyBulletType = null;
			
			squadType = null;
			squadX = null;
			squadX = null;
			squadSpeed = null;
			squadFlags = null;
			squadFireRate = null;
			squadTimer = null;
			squadWidth = null;
			squadHeight = null;
			squadHp = null;
			squadBulletType = null;
			
			bulletX = null;
			bulletY = null;
			bulletDX = null;
			bulletDY = null;
			bulletKind = null;
			bulletTarget = null;
			
			return 2;
		}
		
	}
	
	/**
	 * Uses the same closing bars as drawStageTitle, then draws text on two single frames: 49 for
	 * the completion line and 29 for the credits. Other frames draw nothing.
	 */
	private void drawVictory(Graphics g) {
		if(transitionTimer >= 50) {
			g.setClip(0,0,176,220);
			g.setColor(0x000000);
			g.fillRect(0, 0, 176, 13 * (64 - 1 - transitionTimer));
			g.fillRect(0, 220 - 13 * (64 - 1 - transitionTimer), 176, 13 * (64 + 14 - transitionTimer));
		}
		else {
			if(transitionTimer == 50 - 1) {
				g.setColor(0xffffff);
				g.drawString("游戏完成", 88 + offsetX , 104, Graphics.HCENTER | Graphics.BOTTOM);
			}else if(transitionTimer == 50 - 21) {
				//清屏
				g.setColor(0x000000);
				g.fillRect(0, 0, 176, 220);
				g.setColor(0xffffff);
				g.drawString("制作组", 88 + offsetX , 64, Graphics.HCENTER | Graphics.BOTTOM);
				g.drawString("示例游戏", 88 + offsetX , 104, Graphics.HCENTER | Graphics.BOTTOM);
				g.drawString("工作室", 88 + offsetX , 124, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
	}
	//游戏失败
	private int endDefeat(){
		// Same ending as endVictory, reached after the 20-frame defeat transition.
		if(transitionTimer > 0) {
			--transitionTimer;
			return -1;
		}
		else {
			game.gameStarted = false;
			//清除空间
			explosionState  = null;
			explosionFrame = null;
			explosionX = null;
			explosionY = null;
			
			enemyType = null;
			enemyX = null;
			enemyY = null;
			enemySpeed = null;
			enemyState = null;
			enemyFireRate = null;
			enemyWidth = null;
			enemyHeight = null;
			enemyHp = null;
			enemyBulletType = null;
			
			squadType = null;
			squadX = null;
			squadX = null;
			squadSpeed = null;
			squadFlags = null;
			squadFireRate = null;
			squadTimer = null;
			squadWidth = null;
			squadHeight = null;
			squadHp = null;
			squadBulletType = null;
			
			bulletX = null;
			bulletY = null;
			bulletDX = null;
			bulletDY = null;
			bulletKind = null;
			bulletTarget = null;
			
			return 2;
		}
	}
	//游戏失败的过渡效果
	private void drawTransition(Graphics g) {
		// From 20 to 12 the bars close from 0 to 104 px each, and frames 11 to 8 draw nothing.
		// Below 8 the bars reopen from 91 px, and images[0] is then drawn over the screen from the
		// top-left.
		if(transitionTimer >= 12) {
			g.setClip(0, 0, 176, 220); 
			g.setColor(0x000000);
			//绘制矩形框
			g.fillRect(0, 0, 176, 13 * (20 - transitionTimer));
			g.fillRect(0, 220 - 13 * (20 - transitionTimer), 176, 13 * (20 - transitionTimer));
		}
		else if(transitionTimer < 8) {
			g.setClip(0, 0, 176, 220); 
			g.setColor(0x000000);
			//绘制矩形框
			g.fillRect(0, 0, 176, 13 * (transitionTimer));
			g.fillRect(0, 220 - 13 * (transitionTimer), 176, 13 * (transitionTimer));
			
			//add bg
			g.drawImage(game.images[0],0,0, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Unlike the other endings, this one does not wait: it releases the pools and returns 2 on its
	 * first tick.
	 */
	private int endNextStage() {
		game.gameStarted = false;
		//清除空间
		explosionState  = null;
		explosionFrame = null;
		explosionX = null;
		explosionY = null;
		
		enemyType = null;
		enemyX = null;
		enemyY = null;
		enemySpeed = null;
		enemyState = null;
		enemyFireRate = null;
		enemyWidth = null;
		enemyHeight = null;
		enemyHp = null;
		enemyBulletType = null;
		
		squadType = null;
		squadX = null;
		squadX = null;
		squadSpeed = null;
		squadFlags = null;
		squadFireRate = null;
		squadTimer = null;
		squadWidth = null;
		squadHeight = null;
		squadHp = null;
		squadBulletType = null;
		
		bulletX = null;
		bulletY = null;
		bulletDX = null;
		bulletDY = null;
		bulletKind = null;
		bulletTarget = null;
		
		return 2;
	}
	
	/**
	 * Resets only stage, lives, score and shake; loadStage resets the object pools.
	 */
	public void startGame() {
		//恢复数据
		//重置关卡数
		stage = 1;
		//重置生命计数
		lives = 3;
		//重置得分
		game.score = 0;
		//取消晃动
		shakeTimer = 0;
		shakeOffset = 0;
	}
	
	//根据玩家选择初始化属性
	public void loadCharacter(byte chosen) {
		//设置机体属性
		switch(character) {
		//角色1
		case 1:
			// Switches on the character field, not the argument. Also runs on respawn, where it
			// refills health and re-centres the player.
			bulletType = 1;
			bulletRate = 3;
			subWeaponKind = 51;
			// The sub-weapon fires on frames divisible by subWeaponRate (every 15th here), and main
			// shots on frames divisible by bulletRate.
			subWeaponRate = 15;
			gunAngle = 0;
			playerWidth = 26;
			playerHeight = 34;
			playerSpeed = 9;
			maxHealth = 100;
			break;
		//角色2
		case 2:
			bulletType = 2;
			bulletRate = 5;
			subWeaponKind = 52;
			subWeaponRate = 2;
			gunAngle = 0;
			playerWidth = 16;
			playerHeight = 32;
			playerSpeed = 8;
			maxHealth = 150;
			break;
		//角色3
		case 3:
			bulletType = 3;
			bulletRate = 6;
			subWeaponKind = 53;
			subWeaponRate = 2;
			gunAngle = 0;
			playerWidth = 20;
			playerHeight = 31;
			playerSpeed = 8;
			maxHealth = 200;
			break;
		}
		// Centres the player horizontally, for example (176 - 26) >> 1 = 75 for character 1.
		playerX = (176 - playerWidth) >> 1;
		//针对不同关卡，采用不同的起始位置
		if(stage == 1) {
			// 216 puts the bottom edge below the 220 px screen for every character. The clamp in
			// updateGame lifts the player to 220 - playerHeight (186 for character 1) on the next
			// update.
			playerY = 216;
		}
		else if(stage == 2) {
			playerY = 216;
		}
		else if(stage == 3) {
			playerY = 160;
		}
		
		health = maxHealth;
		
		// Clearing fireCooldown also turns the fire toggle off, and clearing inputFlags drops any
		// held keys. Respawn callers then overwrite fireCooldown with 50.
		fireCooldown = 0;
		inputFlags = 0;
	}
	
	//加载关卡
	public void loadStage(byte _stage) {
		//清理内存
		game.runtime.gc();
		//初始化倒计时标记
		this.stageEndTimer = 127;
		// Rebuilds what a stage needs: timers, map, tileset, camera, spawn readers, pools and the
		// player. 127 is the idle value of both end countdowns.
		this.defeatTimer = 127;
		//读入地图数据
		
		if(_stage == 1) {
			// Map file layout: after a 2-byte skip, two shorts give the column and row counts,
			// then one byte per tile, row by row. The reads follow the file's stream position, so
			// the seek must come first.
			game.mapFirst.seek(2);
			//读地图参数
			mapCols = game.mapFirst.readShort();
			mapRows = game.mapFirst.readShort();
			
		}
		else if(_stage == 2){
			game.mapSecond.seek(2);
			//读地图参数
			mapCols = game.mapSecond.readShort();
			mapRows = game.mapSecond.readShort();
			
		}else {
			game.mapThird.seek(2);
			//读地图参数
			mapCols = game.mapThird.readShort();
			mapRows = game.mapThird.readShort();
		}
		
		// The array holds exactly mapCols * mapRows codes; tileIndex and drawMap wrap row numbers
		// into it.
		tileMap = new byte[mapCols * mapRows];
		for(int i = 0;i < mapCols * mapRows;++i) {
			if(_stage == 1) {
				tileMap[i] = game.mapFirst.readByte();
			}
			else if(_stage == 2) {
				tileMap[i] = game.mapSecond.readByte();
			}else {
				tileMap[i] = game.mapThird.readByte();
			}
		}
		//加载关卡背景图
		game.images[1] = ResourceFile.loadImage(2 + _stage);
		
		//获取缓冲图形对象的画笔
		gfx = game.blankImage.getGraphics();
		// Renders the whole map once into game.blankImage's graphics, including 13 wrapped rows
		// past the last row.
		drawFullMap(gfx);
		
		//初始化相机位置
		worldY = 220;
		// The camera starts centred on the map: 16 columns (256 px) give (256 - 176) >> 1 = 40.
		scrollX = (mapCols * 16 - 176) >> 1;
		
		if(stage == 1) {
			// The scroll speed is the number of pixels moveCamera adds to worldY each frame. At 4
			// px per frame, stage 1 reaches its end point at worldY 10123 after about 2476 frames.
			scrollSpeed = 4;
		}
		else if(stage == 2) {
			scrollSpeed = 5;
		}
		else if(stage == 3) {
			scrollSpeed = 5;
		}
		
		//初始化敌人生成
		if(_stage == 1) {
			enemySpawner = game.dataFirst;
		}
		else if(_stage == 2) {
			enemySpawner = game.dataThird;
		}else {
			enemySpawner = game.dataFifth;
		}
		// Enemy file: a short count and the first record's y, then per record a short x and a byte
		// type followed by the next record's y. spawnEnemies reads the y one record ahead.
		enemySpawner.rewind();
		
		enemiesLeft = enemySpawner.readShort();

		nextEnemyY = enemySpawner.readShort();
		for(int i = 0;i < 30;++i) {
			enemyType[i] = -1;
		}
		if(stage > 1) {
			squadsDone = false;
			//初始化敌群生成数据
			if(_stage == 2) {
				squadSpawner = game.dataFourth;
			}
			else {
				squadSpawner = game.dataSixth;
			}
			// Squad file: a short count and a byte delay, then per squad an x byte, a type byte
			// and a timer byte, followed by the next delay byte when more squads remain.
			squadSpawner.rewind();
			//敌群数量
			squadsLeft = squadSpawner.readShort();
			//刷新间隔
			squadDelay = squadSpawner.readByte();
			//清除数据
			for(int i = 0;i < 3;++i) {
				squadType[i] = -1;
			}
		}
		
		// Spawns whatever is already within reach of the starting camera before the first update,
		// including a squad if the first delay is 0.
		spawnEnemies();
		
		//重置玩家位置与状态
		playerX = (176 - playerWidth) >> 1;
		if(stage == 1) {
			playerY = 216;
		}
		else if(stage == 2) {
			playerY = 216;
		}
		else if(stage == 3) {
			playerY = 160;
		}
		health = maxHealth;
		healthBarValue = health;
		fireCooldown = 0;
		inputFlags = 0;
		//清除爆炸
		for(int i = 0;i < 10;++i) {
			explosionState[i] = 0;
		}
		//清除子弹
		for(int i = 0;i < 30;++i) {
			bulletKind[i] = 0;
			// spawnBullet locks a bomb onto a target only while its slot's target is still -1, so
			// every free slot must hold -1.
			bulletTarget[i] = -1;
		}
	}
	
	public int randomInt(int n) {
		// x % n lies strictly between -n and n, so abs gives 0..n-1 and never meets
		// Integer.MIN_VALUE. n must be positive.
		return Math.abs(game.random.nextInt() % n);
	}
	//根据坐标计算地图网格索引
	public int tileIndex(int _x,int _y) {
		//计算网格坐标
		int xTile = (_x / 16) % mapCols;
		int yTile = 0;
		//y正好落在网格线上时不需进位
		if(_y % 16 == 0) {
			// Example with mapRows 100: y = 224 gives 100 - 14 = 86. For y = 220 the partial row
			// rounds up to 14, also giving 86. For y = 1600 the result is 100 - 0 = 100, which the
			// final modulo folds back to row 0.
			yTile = mapRows - _y / 16 % mapRows;
		}
		else {
			yTile = mapRows - (_y / 16 + 1) % mapRows;
		}
		return (yTile * mapCols + xTile) % (mapCols * mapRows);
	}
	//判断两个矩形是否重叠
	public boolean rectsOverlap(int aX,int aY,byte aW,byte aH,int bX,int bY,byte bW,byte bH) {
		// Compares centres. The x centre is x + w/2, and the y centre is y - h/2, because y is the
		// top edge in upward world coordinates. By precedence, aW + bW >> 1 is (aW + bW) / 2.
		// Touching edges do not count: with a at x 0, width 10 and b at x 10, width 10, the
		// centres are 10 apart, which is not less than 10.
		return (Math.abs(aX + (aW >> 1) - (bX + (bW >> 1)))
				< aW + bW >> 1 && Math.abs(aY - (aH >> 1) - (bY - (bH >> 1))) < aH + bH >> 1);
	}
	//检测矩形在指定方向上覆盖的图块类型
	public int probeTile(int _x,int _y,byte _w,byte _h,int _dir) {
		// Scans a block of tiles under a rect whose top-left is at world (x, y) and folds them
		// into one code. It returns 4 if any tile is in -100..-21, otherwise 5 for -120..-101,
		// otherwise 2 or 3 for 51..80 or 81..110, otherwise 1. Callers treat 1 as free, move
		// things left on 2 and right on 3, and stop on 4 or 5; bullets stop only on 4.
		int xi = 0;
		int yi = 0;
		int xj = 1;
		int yj = 1;
		byte flags = 0;
		if(_dir == 1) {
			// dir 1 scans the top row across the width. Example: x = 20 and width 26 give ((4 + 10
			// - 1) >> 4) + 1 = 1 extra column, so the tiles at x 20 and 36 cover 20..45. When x
			// and the width are multiples of 16, (0 + 0 - 1) >> 4 is -1, which cancels the extra
			// column.
			xj += (((_x & 0xf) + (_w & 0xf) - 1) >> 4) + (_w >> 4);
		}
		else if(_dir == 2) {
			xj += (((_x & 0xf) + (_w & 0xf) - 1) >> 4) + (_w >> 4);
			// dir 2 uses the same columns but keeps only the last of the rows the height spans,
			// which is the bottom edge.
			yj += (((16 - (_y & 0xf) & 0xf) + (_h & 0xf)) >> 4) + (_h >> 4);
			yi = yj - 1;
		}
		else if(_dir == 3) {
			// dir 3 scans the left column down the full height.
			yj += (((16 - (_y & 0xf) & 0xf) + (_h & 0xf)) >> 4) + (_h >> 4);
		}
		else if(_dir == 4) {
			// dir 4 scans only the right-edge column. Its column count has no -1, so an aligned
			// rect probes just past its edge: x = 32 with width 16 tests the tile at 48.
			xj += (((_x & 0xf) + (_w & 0xf)) >> 4) + (_w >> 4);
			yj += (((16 - (_y & 0xf) & 0xf) + (_h & 0xf)) >> 4) + (_h >> 4);
			xi = xj - 1;
		}
		//判断碰撞的图块索引
		for(int i = xi;i < xj;++i) {
			for(int j = yi;j < yj;++j) {
				// Rows step downward, so the row j below the top edge is at y - 16j.
				int index = tileIndex(_x + (i << 4),_y - (j << 4));
				if(tileMap[index] >= 1 && tileMap[index] <= 50) {
					flags |= 1;
				}
				else if(tileMap[index] >= 51 && tileMap[index] <= 80) {
					flags |= 2;
				}
				else if(tileMap[index] >= 81 && tileMap[index] <= 110) {
					flags |= 4;
				}
				else if(tileMap[index] <= -21 && tileMap[index] >= -100) {
					flags |= 8;
				}
				else if(tileMap[index] <= -101 && tileMap[index] >= -120) {
					flags |= 16;
				}
			}
		}
		if((flags & 0x8) == 0x8) {
			return 4;
		}
		else if((flags & 0x10) == 0x10) {
			return 5;
		}
		else if((flags & 0x6) == 0x6) {
			// When both sideways kinds appear, the tile under the midpoint of the top edge breaks
			// the tie.
			if(tileMap[tileIndex(_x + (_w >> 1),_y)] >= 51 && tileMap[tileIndex(_x + (_w >> 1),_y)] <= 80) {
				return 2;	
			}
			return 3;	
		}
		else if((flags & 0x2) == 0x2) {
			return 2;
		}
		else if((flags & 0x4) == 0x4) {
			return 3;
		}
		else {
			return 1;
		}
	}
	/**
	 * Uses the same scan and result codes as probeTile, written with / 16 instead of >> 4. The two
	 * differ where the sum is -1: for x and width both multiples of 16, -1 / 16 is 0, so dirs 1
	 * and 2 scan one more column than probeTile. Its dir 4 also scans every column rather than
	 * only the right edge.
	 */
	public int probeTileDiv(int _x,int _y,byte _w,byte _h,int _dir) {
		int xi = 0;
		int yi = 0;
		int xj = 1;
		int yj = 1;
		byte flags = 0;
		if(_dir == 1) {
			xj += (((_x & 0xf) + (_w & 0xf) - 1) / 16) + (_w / 16);
		}
		else if(_dir == 2) {
			xj += (((_x & 0xf) + (_w & 0xf) - 1) / 16) + (_w / 16);
			yj += (((16 - (_y & 0xf) & 0xf) + (_h & 0xf)) / 16) + (_h / 16);
			yi = yj - 1;
		}
		else if(_dir == 3) {
			yj += (((16 - (_y & 0xf) & 0xf) + (_h & 0xf)) / 16) + (_h / 16);
		}
		else if(_dir == 4) {
			xj += (((_x & 0xf) + (_w & 0xf)) / 16) + (_w / 16);
			yj += (((16 - (_y & 0xf) & 0xf) + (_h & 0xf)) / 16) + (_h / 16);
		}
		//判断碰撞的图块索引
		for(int i = xi;i < xj;++i) {
			for(int j = yi;j < yj;++j) {
				int index = tileIndex(_x + (i * 16),_y - (j * 16));
				if(tileMap[index] >= 1 && tileMap[index] <= 50) {
					flags |= 1;
				}
				else if(tileMap[index] >= 51 && tileMap[index] <= 80) {
					flags |= 2;
				}
				else if(tileMap[index] >= 81 && tileMap[index] <= 110) {
					flags |= 4;
				}
				else if(tileMap[index] <= -21 && tileMap[index] >= -100) {
					flags |= 8;
				}
				else if(tileMap[index] <= -101 && tileMap[index] >= -120) {
					flags |= 16;
				}
			}
		}
		if((flags & 0x8) == 0x8) {
			return 4;
		}
		else if((flags & 0x10) == 0x10) {
			return 5;
		}
		else if((flags & 0x6) == 0x6) {
			if(tileMap[tileIndex(_x + (_w >> 1),_y)] >= 51 && tileMap[tileIndex(_x + (_w >> 1),_y)] <= 80) {
				return 2;	
			}
			return 3;	
		}
		else if((flags & 0x2) == 0x2) {
			return 2;
		}
		else if((flags & 0x4) == 0x4) {
			return 3;
		}
		else {
			return 1;
		}
	}
	/**
	 * Draws the visible map for a camera offset (x, y). xi and yi are the first tile column and
	 * row, and 12 columns by 15 rows cover the 176x220 screen with a partial tile at each side.
	 * Rows past mapRows wrap with i % mapRows, up to mapRows + 13.
	 */
	public void drawMap(Graphics g,int x,int y) {
		byte imgColumnSize = 6;
		byte imgRowSize = 6;
		int xTile = 0;
		int yTile = 0;
		int xi = Math.abs(x) / 16;
		int xj = xi + 12;
		int yi = Math.abs(y) / 16;
		int yj = yi + 15;
		//遍历可见图块
		for(int i = yi;i < (yj > mapRows + 13 ? mapRows + 13 : yj);++i) {
			for(int j = xi;j < (xj > mapCols ? mapCols : xj);++j) {
				int index = 0;
				// Each tile clips to its 16x16 cell and draws the whole tileset offset so the
				// wanted 16x16 piece lands in the cell. Codes with no case here leave the cell
				// untouched.
				g.setClip(x + j * 16,y + i * 16,16,16);
				xTile = j;
				yTile = i % mapRows;
				index = xTile + yTile * mapCols;
				if(tileMap[index] >= 1 && tileMap[index] <= 50) {
					if(tileMap[index] >= 1 && tileMap[index] <= 10) {//img1
						// Codes 1..10 read the tileset's top row: code 3 shifts the sheet two
						// tiles left and so shows column 2. Codes 11..20 do the same five rows (80
						// px) lower.
						g.drawImage(game.images[1],x + (j - tileMap[index] + 1) * 16,y + i * 16,Graphics.TOP | Graphics.LEFT);
					}
					else if(tileMap[index] >= 11 && tileMap[index] <= 20) {//img2
						g.drawImage(game.images[1],x + (j - tileMap[index] + 11) * 16,y + i * 16 - 80,Graphics.TOP | Graphics.LEFT);
					}
					else if(tileMap[index] >= 21 && tileMap[index] <= 40) {//img3
						if(tileMap[index] >= 21 && tileMap[index] <= 32) {
							g.drawImage(game.images[1],x + (j - (tileMap[index] + 21) % imgColumnSize) * 16,y + (i - (tileMap[index] - 21) / imgRowSize) * 16,Graphics.TOP | Graphics.LEFT);
						}
						else if(tileMap[index] >= 33 && tileMap[index] <= 36) {
							g.drawImage(game.images[1],x + (j - (tileMap[index] + 33) % 2 - imgColumnSize) * 16,y + (i - (tileMap[index] - 33 >> 1)) * 16,Graphics.TOP | Graphics.LEFT);
						}
					}
					
				}
				else if(tileMap[index] >= -19 && tileMap[index] <= -1) {//img4
					if(tileMap[index] <= -1 && tileMap[index] >= -5) {
						if(tileMap[index] == -1) {
							g.drawImage(game.images[1], x + (j - 1) * 16, y + i * 16 - 80, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] <= -6 && tileMap[index] >= -10) {
						if(tileMap[index] == -6) {
							g.drawImage(game.images[1], x + (j - 2) * 16, y + i * 16 - 96, Graphics.TOP | Graphics.LEFT);
						}
						else if(tileMap[index] == -7) {
							g.drawImage(game.images[1], x + (j - 3) * 16, y + i * 16 - 96, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] <= -11 && tileMap[index] < -15) {
						
					}
				}
				else if(tileMap[index] >= 51 && tileMap[index] <= 80) {//img5
					if(tileMap[index] >= 51 && tileMap[index] <= 60) {
						if(tileMap[index] == 51) {
							g.drawImage(game.images[1], x + (j - 2) * 16, y + i * 16 - 80, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= 61 && tileMap[index] <= 70) {
						if(tileMap[index] >= 61 && tileMap[index] <= 64) {
							g.drawImage(game.images[1], x + (j - tileMap[index] + 61) * 16, y + i * 16 - 80, Graphics.TOP | Graphics.LEFT);
						}
						else if(tileMap[index] >= 65 && tileMap[index] <= 67) {
							g.drawImage(game.images[1], x + (j - tileMap[index] + 65) * 16, y + i * 16 - 112, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= 71 && tileMap[index] <= 80) {
						if(tileMap[index] == 71 || tileMap[index] == 72) {
							g.drawImage(game.images[1], x + (j - tileMap[index] + 65) * 16, y + i * 16, Graphics.TOP | Graphics.LEFT);
						}
						if(tileMap[index] == 73 || tileMap[index] == 74) {
							g.drawImage(game.images[1], x + (j - tileMap[index] + 67) * 16, y + (i - 1) * 16, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
				else if(tileMap[index] >= 81 && tileMap[index] <= 110) {//img6
					if(tileMap[index] >= 81 && tileMap[index] <= 90) {
						if(tileMap[index] == 81) {
							g.drawImage(game.images[1], x + (j - 3) * 16, y + i * 16 - 80, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= 91 && tileMap[index] <= 100) {
						if(tileMap[index] >= 91 && tileMap[index] <= 94) {
							g.drawImage(game.images[1], x + (j - tileMap[index] + 91) * 16, y + i * 16 - 80, Graphics.TOP | Graphics.LEFT);
						}
						else if(tileMap[index] == 95) {
							g.drawImage(game.images[1], x + (j - 3) * 16, y + i * 16 - 112, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= 101 && tileMap[index] <= 110) {
						if(tileMap[index] == 101 || tileMap[index] == 102) {
							g.drawImage(game.images[1], x + (j - tileMap[index] + 95) * 16, y + i * 16, Graphics.TOP | Graphics.LEFT);
						}
						if(tileMap[index] == 103 || tileMap[index] == 104) {
							g.drawImage(game.images[1], x + (j - tileMap[index] + 97) * 16, y + (i - 1) * 16, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
				else if(tileMap[index] >= -100 && tileMap[index] <= -21) {//img7
					if(tileMap[index] >= -50 && tileMap[index] <= -21) {
						if(tileMap[index] <= -21 && tileMap[index] >= -41) {
							g.drawImage(game.images[1], x + (j - (-tileMap[index] - 21) % 5) * 16, y + (i - (-tileMap[index] - 21) / 5 - 1) * 16, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= -80 && tileMap[index] <= -51) {
						if(tileMap[index] <= -51 && tileMap[index] >= -75) {
							g.drawImage(game.images[1], x + (j - (-51 - tileMap[index]) % 5) * 16, y + (i - (-51 - tileMap[index]) / 5) * 16, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= -100 && tileMap[index] <= -81) {
						if(tileMap[index] == -81 || tileMap[index] == -82) {
							g.drawImage(game.images[1], x + (j - 8) * 16, y + (i + 81 + tileMap[index]) * 16, Graphics.TOP | Graphics.LEFT);
						}
									
					}
				}
				else if(tileMap[index] >= -120 && tileMap[index] <= -101) {//img8
					if(tileMap[index] >= -105 && tileMap[index] <= -101) {
						g.drawImage(game.images[1], x + (j - (-tileMap[index] - 101)) * 16, y + (i - 6) * 16, Graphics.TOP | Graphics.LEFT);
					}
					else if(tileMap[index] <= -106 && tileMap[index] >= -110) {
						g.drawImage(game.images[1], x + (j + 106 + tileMap[index]) * 16, y + i * 16 - 96, Graphics.TOP | Graphics.LEFT);
					}
					else if(tileMap[index] >= -115 && tileMap[index] > -111) {
						
					}
				}
			}
		}
	}
	//把整张地图绘制到缓冲层
	public void drawFullMap(Graphics g) {
		// Uses the same tile cases as drawMap, drawn once for the whole map plus 13 wrapped rows,
		// at plain tile positions with no camera offset.
		byte imgColumnSize = 6;
		byte imgRowSize = 6;
		int xTile = 0;
		int yTile = 0;
		int xi = 0;
		int xj = xi + mapCols;
		int yi = 0;
		int yj = yi + mapRows + 13;
		//遍历所有图块
		for(int i = yi;i < (yj > mapRows + 13 ? mapRows + 13 : yj);++i) {
			for(int j = xi;j < (xj > mapCols ? mapCols : xj);++j) {
				int index = 0;
				g.setClip(j * 16,i * 16,16,16);
				xTile = j;
				yTile = i % mapRows;
				index = xTile + yTile * mapCols;
				if(tileMap[index] >= 1 && tileMap[index] <= 50) {
					if(tileMap[index] >= 1 && tileMap[index] <= 10) {//img1
						g.drawImage(game.images[1],(j - tileMap[index] + 1) * 16,i * 16,Graphics.TOP | Graphics.LEFT);
					}
					else if(tileMap[index] >= 11 && tileMap[index] <= 20) {//img2
						g.drawImage(game.images[1],(j - tileMap[index] + 11) * 16,i * 16 - 80,Graphics.TOP | Graphics.LEFT);
					}
					else if(tileMap[index] >= 21 && tileMap[index] <= 40) {//img3
						if(tileMap[index] >= 21 && tileMap[index] <= 32) {
							g.drawImage(game.images[1],(j - (tileMap[index] + 21) % imgColumnSize) * 16,(i - (tileMap[index] - 21) / imgRowSize) * 16,Graphics.TOP | Graphics.LEFT);
						}
						else if(tileMap[index] >= 33 && tileMap[index] <= 36) {
							g.drawImage(game.images[1],(j - (tileMap[index] + 33) % 2 - imgColumnSize) * 16,(i - (tileMap[index] - 33 >> 1)) * 16,Graphics.TOP | Graphics.LEFT);
						}
					}
					
				}
				else if(tileMap[index] >= -19 && tileMap[index] <= -1) {//img4
					if(tileMap[index] <= -1 && tileMap[index] >= -5) {
						if(tileMap[index] == -1) {
							g.drawImage(game.images[1], (j - 1) * 16, i * 16 - 80, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] <= -6 && tileMap[index] >= -10) {
						if(tileMap[index] == -6) {
							g.drawImage(game.images[1], (j - 2) * 16, i * 16 - 96, Graphics.TOP | Graphics.LEFT);
						}
						else if(tileMap[index] == -7) {
							g.drawImage(game.images[1], (j - 3) * 16, i * 16 - 96, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] <= -11 && tileMap[index] < -15) {
						
					}
				}
				else if(tileMap[index] >= 51 && tileMap[index] <= 80) {//img5
					if(tileMap[index] >= 51 && tileMap[index] <= 60) {
						if(tileMap[index] == 51) {
							g.drawImage(game.images[1], (j - 2) * 16, i * 16 - 80, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= 61 && tileMap[index] <= 70) {
						if(tileMap[index] >= 61 && tileMap[index] <= 64) {
							g.drawImage(game.images[1], (j - tileMap[index] + 61) * 16, i * 16 - 80, Graphics.TOP | Graphics.LEFT);
						}
						else if(tileMap[index] >= 65 && tileMap[index] <= 67) {
							g.drawImage(game.images[1], (j - tileMap[index] + 65) * 16, i * 16 - 112, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= 71 && tileMap[index] <= 80) {
						if(tileMap[index] == 71 || tileMap[index] == 72) {
							g.drawImage(game.images[1], (j - tileMap[index] + 65) * 16, i * 16, Graphics.TOP | Graphics.LEFT);
						}
						if(tileMap[index] == 73 || tileMap[index] == 74) {
							g.drawImage(game.images[1], (j - tileMap[index] + 67) * 16, (i - 1) * 16, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
				else if(tileMap[index] >= 81 && tileMap[index] <= 110) {//img6
					if(tileMap[index] >= 81 && tileMap[index] <= 90) {
						if(tileMap[index] == 81) {
							g.drawImage(game.images[1], (j - 3) * 16, i * 16 - 80, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= 91 && tileMap[index] <= 100) {
						if(tileMap[index] >= 91 && tileMap[index] <= 94) {
							g.drawImage(game.images[1], (j - tileMap[index] + 91) * 16, i * 16 - 80, Graphics.TOP | Graphics.LEFT);
						}
						else if(tileMap[index] == 95) {
							g.drawImage(game.images[1], (j - 3) * 16, i * 16 - 112, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= 101 && tileMap[index] <= 110) {
						if(tileMap[index] == 101 || tileMap[index] == 102) {
							g.drawImage(game.images[1], (j - tileMap[index] + 95) * 16, i * 16, Graphics.TOP | Graphics.LEFT);
						}
						if(tileMap[index] == 103 || tileMap[index] == 104) {
							g.drawImage(game.images[1], (j - tileMap[index] + 97) * 16, (i - 1) * 16, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
				else if(tileMap[index] >= -100 && tileMap[index] <= -21) {//img7
					if(tileMap[index] >= -50 && tileMap[index] <= -21) {
						if(tileMap[index] <= -21 && tileMap[index] >= -41) {
							g.drawImage(game.images[1], (j - (-tileMap[index] - 21) % 5) * 16, (i - (-tileMap[index] - 21) / 5 - 1) * 16, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= -80 && tileMap[index] <= -51) {
						if(tileMap[index] <= -51 && tileMap[index] >= -75) {
							g.drawImage(game.images[1], (j - (-51 - tileMap[index]) % 5) * 16, (i - (-51 - tileMap[index]) / 5) * 16, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if(tileMap[index] >= -100 && tileMap[index] <= -81) {
						if(tileMap[index] == -81 || tileMap[index] == -82) {
							g.drawImage(game.images[1], (j - 8) * 16, (i + 81 + tileMap[index]) * 16, Graphics.TOP | Graphics.LEFT);
						}
									
					}
				}
				else if(tileMap[index] >= -120 && tileMap[index] <= -101) {//img8
					if(tileMap[index] >= -105 && tileMap[index] <= -101) {
						g.drawImage(game.images[1], (j - (-tileMap[index] - 101)) * 16, (i - 6) * 16, Graphics.TOP | Graphics.LEFT);
					}
					else if(tileMap[index] <= -106 && tileMap[index] >= -110) {
						g.drawImage(game.images[1], (j + 106 + tileMap[index]) * 16, i * 16 - 96, Graphics.TOP | Graphics.LEFT);
					}
					else if(tileMap[index] >= -115 && tileMap[index] > -111) {
						
					}
				}
			}
		}
	}
	/**
	 * Advances the scroll and applies the tiles at the player's top edge, then moves live squads
	 * with the scroll. This runs before collisions and enemy moves in each tick.
	 */
	public void moveCamera() {
		//向上移动
		worldY += scrollSpeed;
		// Probes the row at the player's world top edge after the scroll. Code 1 only clamps the
		// bottom. Codes 2 and 3 carry the player left or right by playerSpeed. Codes 4 and 5 push
		// the player down the screen by the scroll speed.
		switch(probeTile(playerX + scrollX,worldY - playerY,playerWidth,playerHeight,1)) {
		case 1:
			//玩家被推到底部时限制位置
			if(playerY + playerHeight >= 220) {
				playerY = 220 - playerHeight;
			}
			break;
		case 2:
			// A left carry moves the camera instead of the player while the player is at x 58 or
			// less and the camera can still go left, so the player is not dragged to the screen
			// edge. Otherwise the player moves, clamped at 0.
			if(playerX <= 58 && scrollX != 0) {
				if(scrollX > playerSpeed) {
					scrollX -= playerSpeed;
				}
				else {
					scrollX = 0;
				}
			}
			else {
				if(playerX > playerSpeed) {
					playerX -= playerSpeed;
				}
				else {
					playerX = 0;
				}
			}
			break;
		case 3:
			// A right carry moves the camera while the player's right edge is at 117 or more and
			// the camera is short of its maximum, mapCols * 16 - 176.
			if(playerX >= 117 - playerWidth && scrollX != mapCols * 16 - 176) {
				if(scrollX + playerSpeed < mapCols * 16 - 176) {
					scrollX += playerSpeed;
				}
				else {
					scrollX = mapCols * 16 - 176;
				}
			}
			else {
				if(playerX + playerSpeed + playerWidth < 176) {
					playerX += playerSpeed;
				}
				else {
					playerX = 176 - playerWidth;
				}
			}
			break;
		case 4:
		case 5:
			// When blocked, the player rides down with the map, then a second probe snaps it
			// sideways to a tile boundary if it overlaps a carrying tile.
			playerY += scrollSpeed;
			switch(probeTile(playerX + scrollX,worldY - playerY,playerWidth,playerHeight,1)) {
			case 2:
				if(playerX <= 58 && scrollX != 0) {
					scrollX = Math.max(0,scrollX - ((scrollX + playerX + playerWidth) & 0xf) - 1);
				}
				else {
					// Puts the right edge just left of the boundary. Example: scrollX 100, playerX
					// 60 and width 20 give a world right edge of 180, which rounds down to 176, so
					// playerX = 176 - 20 - 100 - 1 = 55.
					playerX = ((scrollX + playerX + playerWidth) & 0xfffffff0) - playerWidth - scrollX - 1;
				}
				break;
			case 3:
				if(playerX >= mapCols * 16  / 3 - playerWidth && scrollX != mapCols * 16 - 176) {
					scrollX = Math.min(mapCols * 16 - 176,scrollX + 16 - ((scrollX + playerX) & 0xf));
				}
				else {
					// Puts the left edge on the next boundary. Example: scrollX 100 and playerX 63
					// give world 163, which rounds down to 160; adding 16 gives 176, so playerX =
					// 76.
					playerX = ((scrollX + playerX) & 0xfffffff0) + 16 - scrollX;
				}
				break;
			}
			break;
		}
		//敌群随场景移动
		if(stage > 1) {
			for(int i = 0;i < 3;++i) {
				if(squadType[i] != -1) {
					int tempScrollSpeed;
					// Squads keep pace with the scroll while on duty. Once their timer runs out
					// they rise at half speed (2 for speeds 4 and 5), so they sink down the
					// screen.
					if(squadTimer[i] > 0) {
						tempScrollSpeed = scrollSpeed;
					}
					else {
						tempScrollSpeed = scrollSpeed >> 1;
					}
					// Tiles ahead can still carry a squad sideways by squadSpeed. On codes 4 and 5
					// it does not rise, and the tile at its current position decides the sideways
					// push.
					switch(probeTile(squadX[i],squadY[i] + tempScrollSpeed,squadWidth[i],squadHeight[i],1)) {
					case 1:
						squadY[i] += tempScrollSpeed;
						break;
					case 2:
						squadY[i] += tempScrollSpeed;
						squadX[i] -= squadSpeed[i];										
						break;
					case 3:
						squadY[i] += tempScrollSpeed;
						squadX[i] += squadSpeed[i];
						break;
					case 4:
					case 5:
						//按照当前位置确定方向
						switch(probeTile(squadX[i],squadY[i],squadWidth[i],squadHeight[i],1)) {
						case 2:
							squadX[i] -= squadSpeed[i];										
							break;
						case 3:
							squadX[i] += squadSpeed[i];
							break;
						}
						break;
					}
				}
			}
		}
	}
	/**
	 * Applies the held direction bits through tile probes, scrolling the camera instead of the
	 * player near the side margins, then fires. Main shots go out on ticks divisible by bulletRate
	 * and sub-weapon shots on ticks divisible by subWeaponRate.
	 */
	public void updatePlayer() {
		//判断移动
		//上移动
		if((inputFlags & 1) == 1 && playerY > 0) {
			switch(probeTile(playerX + scrollX,worldY - playerY + playerSpeed,playerWidth,playerHeight,1)) {
			case 1:
				if(playerY > playerSpeed) {
					playerY -= playerSpeed;
				}
				else {
					playerY = 0;
				}
				break;
			case 2:
				if(playerY > playerSpeed) {
					playerY -= playerSpeed;
				}
				else {
					playerY = 0;
				}
				if(playerX <= 58 && scrollX != 0) {
					if(scrollX > playerSpeed) {
						scrollX -= playerSpeed;
					}
					else {
						scrollX = 0;
					}
				}
				else {
					if(playerX > playerSpeed) {
						playerX -= playerSpeed;
					}
					else {
						playerX = 0;
					}
				}
				break;
			case 3:
				if(playerY > playerSpeed) {
					playerY -= playerSpeed;
				}
				else {
					playerY = 0;
				}
				if(playerX >= 117 - playerWidth && scrollX != mapCols * 16 - 176) {
					if(scrollX + playerSpeed < mapCols * 16 - 176) {
						scrollX += playerSpeed;
					}
					else {
						scrollX = mapCols * 16 - 176;
					}
				}
				else {
					if(playerX + playerSpeed < 176 - playerWidth) {
						playerX += playerSpeed;
					}
					else {
						playerX = 176 - playerWidth;
					}
				}
				break;
			case 4:
			case 5:
				switch(probeTile(playerX + scrollX,worldY - playerY,playerWidth,playerHeight,1)) {
				case 2:
					if(playerX <= 58 && scrollX != 0) {
						scrollX = Math.max(0,scrollX - ((scrollX + playerX + playerWidth) & 0xf) - 1);
					}
					else {
						playerX = ((scrollX + playerX + playerWidth) & 0xfffffff0) - playerWidth - scrollX - 1;
					}
					break;
				case 3:
					if(playerX >= mapCols * 16  / 3 - playerWidth && scrollX != mapCols * 16 - 176) {
						scrollX = Math.min(mapCols * 16 - 176,scrollX + 16 - ((scrollX + playerX) & 0xf));
					}
					else {
						playerX = ((scrollX + playerX) & 0xfffffff0) + 16 - scrollX;
					}
					break;
				}
				break;
			}
		}
		//下移动
		if((inputFlags & 2) == 2 && playerY < 220 - playerHeight) { 
			// Downward moves skip the tile probe; the screen clamp in updateGame catches any
			// overshoot on the next update.
			if(playerY < 220 - playerHeight) {
				playerY += playerSpeed;
			}
			else {
				playerY = 220 - playerHeight;
			}
		}
		//左移动
		if((inputFlags & 4) == 4 && playerX > 0) {
			// Probes the left column at the new position, floored at world x 0. A free tile moves
			// the player by playerSpeed, a left-carrying tile (code 2) by twice that, and any
			// other code refuses the move.
			switch(probeTile(Math.max(playerX + scrollX - playerSpeed,0),worldY - playerY,playerWidth,playerHeight,3)) {
			case 1:
				if(playerX <= 58 && scrollX != 0) {
					if(scrollX > playerSpeed) {
						scrollX -= playerSpeed;
					}
					else {
						scrollX = 0;
					}
				}
				else {
					if(playerX > playerSpeed) {
						playerX -= playerSpeed;
					}
					else {
						playerX = 0;
					}
				}
				break;
			case 2:
				if(playerX <= 58 && scrollX != 0) {
					if(scrollX > playerSpeed << 1) {
						scrollX -= playerSpeed << 1;
					}
					else {
						scrollX = 0;
					}
				}
				else {
					if(playerX > playerSpeed << 1) {
						playerX -= playerSpeed << 1;
					}
					else {
						playerX = 0;
					}
				}
				break;
			}
		}
		//右移动
		if((inputFlags & 8) == 8 && playerX < 176 - playerWidth) {
			// Probes the right column at the new position, capped so the rect stays inside the
			// map. A free tile moves by playerSpeed and a right-carrying tile (code 3) by twice
			// that; other codes refuse. On a free tile the camera takes the move past mapCols * 16
			// / 3 - playerWidth, not the 117 used elsewhere.
			switch(probeTile(Math.min(playerX + scrollX + playerSpeed,mapCols * 16 - playerWidth - 1),worldY - playerY,playerWidth,playerHeight,4)) {
			case 1:
				if(playerX >= mapCols * 16 / 3 - playerWidth && scrollX != mapCols * 16 - 176) {
					if(scrollX + playerSpeed < mapCols * 16 - 176) {
						scrollX += playerSpeed;
					}
					else {
						scrollX = mapCols * 16 - 176;
					}
				}
				else {
					if(playerX + playerSpeed < 176 - playerWidth) {
						playerX += playerSpeed;
					}
					else {
						playerX = 176 - playerWidth;
					}
				}
				break;
			case 3:
				if(playerX >= 117 - playerWidth && scrollX != mapCols * 16 - 176) {
					if(scrollX + (playerSpeed << 1) < mapCols * 16 - 176) {
						scrollX += playerSpeed << 1;
					}
					else {
						scrollX = mapCols * 16 - 176;
					}
				}
				else {
					if(playerX + (playerSpeed << 1) < 176 - playerWidth) {
						playerX += playerSpeed << 1;
					}
					else {
						playerX = 176 - playerWidth;
					}
				}
				break;
			}
		}
		//射击玩家子弹
		if(fireCooldown >= 64 && (fireCooldown & 0x3f) <= 30 && game.frameCounter % bulletRate == 0) {
			// Both guns can fire on the same tick. Each call takes its own free slots and makes
			// nothing when the pool is full.
			spawnBullet(0,0);
		}
		//发射副武器
		if(fireCooldown >= 64 && (fireCooldown & 0x3f) <= 30 && game.frameCounter % subWeaponRate == 0 ) {
			spawnBullet(1,0);
		}
	}
	/**
	 * act 1 moves enemy slot index by its type, and act 2 moves squad slot index by its flag bits.
	 * Each step is taken only when probeTile reports a free tile, or a carrying tile for squads,
	 * so movers stop at walls instead of sliding through.
	 */
	public void updateEnemy(int act,int index) {
		switch(act) {
			case 1://敌机运动
				switch(enemyType[index]) {
				
				case 34://追踪玩家
					// Type 34 chases on both axes by comparing centres and records the last
					// direction taken in enemyState: 3 left, 4 right, 1 up the screen, 2 down.
					if(enemyX[index] - scrollX + (enemyWidth[index] >> 1) > playerX + (playerWidth >> 1)) {
						int flag = probeTile(Math.max(enemyX[index] - enemySpeed[index],0),enemyY[index],enemyWidth[index],enemyHeight[index],3);
						if(flag == 1) {
							enemyState[index] = 3;
							enemyX[index] -= enemySpeed[index];
						}
					}
					else if(enemyX[index] - scrollX + (enemyWidth[index] >> 1) < playerX + (playerWidth >> 1)) {
						int flag = probeTile(Math.min(enemyX[index] + enemySpeed[index],mapCols << 4),enemyY[index],enemyWidth[index],enemyHeight[index],4);
						if(flag == 1) {
							enemyState[index] = 4;
							enemyX[index] += enemySpeed[index];
						}
					}
					if(worldY - enemyY[index] + (enemyHeight[index] >> 1) > playerY + (playerHeight >> 1)) {
						int flag = probeTile(enemyX[index],enemyY[index] + enemySpeed[index],enemyWidth[index],enemyHeight[index],1);
						if(flag == 1) {
							enemyState[index] = 1;
							enemyY[index] += enemySpeed[index];
						}
					}
					else if(worldY - enemyY[index] + (enemyHeight[index] >> 1) < playerY + (playerHeight >> 1)) {
						int flag = probeTile(enemyX[index],enemyY[index] - enemySpeed[index],enemyWidth[index],enemyHeight[index],2);
						if(flag == 1) {
							enemyState[index] = 2;
							enemyY[index] -= enemySpeed[index];
						}
					}
					break;
				case 50://向左下运动
					int flag = probeTile(Math.max(enemyX[index] - enemySpeed[index],0),enemyY[index],enemyWidth[index],enemyHeight[index],3);
					if(flag == 1) {
						// Diagonal movers scale each axis by 5/7, close to 1/sqrt(2), with integer
						// truncation: speed 7 gives 5 per axis, and speed 3 gives 2.
						enemyX[index] -= enemySpeed[index] * 5 / 7;
					}
					if(probeTile(enemyX[index],enemyY[index] - enemySpeed[index],enemyWidth[index],enemyHeight[index],2) == 1) {
						enemyY[index] -= enemySpeed[index] * 5 / 7;
					}
					break;
				case 51://向右上运动
					if(probeTile(Math.min(enemyX[index] + enemySpeed[index],mapCols << 4),enemyY[index],enemyWidth[index],
							enemyHeight[index],4) == 1) {
						enemyX[index] += enemySpeed[index] * 5 / 7;
					}
						if(probeTile(enemyX[index],enemyY[index] + enemySpeed[index],enemyWidth[index],
								enemyHeight[index],1) == 1) {
							enemyY[index] += enemySpeed[index] * 5 / 7;
						}
					break;
				case 53://向右下运动
					if(probeTile(Math.min(enemyX[index] + enemySpeed[index],mapCols << 4),enemyY[index],enemyWidth[index],
							enemyHeight[index],4) == 1) {
						enemyX[index] += enemySpeed[index] * 5 / 7;
					}
					if(probeTile(enemyX[index],enemyY[index] - enemySpeed[index],enemyWidth[index],
							enemyHeight[index],2) == 1) {
						enemyY[index] -= enemySpeed[index] * 5 / 7;
					}
					break;
				case 54://向左上运动
					if(probeTile(Math.max(enemyX[index] - enemySpeed[index],0),enemyY[index],enemyWidth[index],enemyHeight[index],3) == 1) {
						enemyX[index] -= enemySpeed[index] * 5 / 7;
					}
					if(probeTile(enemyX[index],enemyY[index] + enemySpeed[index],
							enemyWidth[index],enemyHeight[index],1) == 1) {
						enemyY[index] += enemySpeed[index] * 5 / 7;
					}
					break;
				case 56://水平追踪玩家
					if(enemyX[index] - scrollX + (enemyWidth[index] >> 1) > playerX + (playerWidth >> 1)) {
						flag = probeTile(Math.max(enemyX[index] - enemySpeed[index],0),enemyY[index],enemyWidth[index],enemyHeight[index],3);
						if(flag == 1) {
							enemyX[index] -= enemySpeed[index];
						}
					}
					else if(enemyX[index] - scrollX + (enemyWidth[index] >> 1) < playerX + (playerWidth >> 1)) {
						flag = probeTile(Math.min(enemyX[index] + enemySpeed[index],mapCols << 4),enemyY[index],enemyWidth[index],enemyHeight[index],4);
						if(flag == 1) {
							enemyX[index] += enemySpeed[index];
						}
					}
					break;
				}
				break;
			case 2:
				if((squadFlags[index] & 1) == 1) {
					switch(probeTile(squadX[index],squadY[index] + squadSpeed[index],squadWidth[index],squadHeight[index],1)) {
					case 1:
						squadY[index] += squadSpeed[index];
						break;
					case 2:
						squadY[index] += squadSpeed[index];
						squadX[index] -= squadSpeed[index];
						break;
					case 3:
						squadY[index] += squadSpeed[index];
						squadX[index] += squadSpeed[index];
						break;
					case 4:
						// Code 4 runs its own rise and then continues into the code-5 steps.
						// Either way the squad rises only while its top is below the screen
						// (screen y over 220), and it is pushed sideways by the tile it sits on.
						if(worldY - squadY[index] > 220) {
							squadY[index] += squadSpeed[index];
						}
					case 5:
						switch(probeTile(squadX[index],squadY[index],squadWidth[index],squadHeight[index],1)) {
						case 2:
							squadX[index] -= squadSpeed[index];
							break;
						case 3:
							squadX[index] += squadSpeed[index];
							break;
						}
						if(worldY - squadY[index] > 220) {
							squadY[index] += squadSpeed[index];
						}
						break;
					}
				}
				if((squadFlags[index] & 2) == 2 && probeTile(squadX[index],squadY[index] - squadSpeed[index],squadWidth[index],squadHeight[index],2) == 1) {
					squadY[index] -= squadSpeed[index];
				}
				if((squadFlags[index] & 4) == 4) {
					// Leftward moves are floored at world x 0 on a free tile and doubled on a
					// left-carrying tile (2). Rightward ones are capped at the map's right edge
					// and doubled on code 3.
					switch(probeTile(Math.max(squadX[index] - squadSpeed[index],0),squadY[index],squadWidth[index],squadHeight[index],3)) {
					case 1:
						squadX[index] = Math.max(squadX[index] - squadSpeed[index],0);
						break;
					case 2:
						squadX[index] -= squadSpeed[index] << 1;
						break;
					}
				}
				if((squadFlags[index] & 8) == 8) {
					switch(probeTile(Math.min(squadX[index] + squadSpeed[index],(mapCols << 4) - squadWidth[index]),squadY[index],squadWidth[index],squadHeight[index],4)) {
					case 1:
						squadX[index] = Math.min(squadX[index] + squadSpeed[index],(mapCols << 4) - squadWidth[index]);
						break;
					case 3:
						squadX[index] += squadSpeed[index] << 1;
						break;
					}
				}
				break;
		}
		//如果是敌机移动，而且敌机在49~56之间，而且未被摧毁，则根据玩家方位设置朝向
		if(act == 1 && enemyType[index] >= 49 && enemyType[index] <= 56 && enemyState[index] >= 0) {
			//如果水平位置在范围内
			if(enemyX[index] - scrollX + enemyWidth[index] >= playerX && enemyX[index] - scrollX <= playerX + playerWidth) {
				//敌机在玩家下方
				if(worldY - enemyY[index] > playerY + playerHeight) {
					// Facing for types 49..56, stored as a 32 px frame index. With horizontal
					// overlap it is 0 when the enemy is below the player and 4 otherwise. Left of
					// the player it is 1 below, 2 level and 3 above; right of it, 7 below, 6 level
					// and 5 above. "Below" means the enemy's top is under the player's bottom on
					// screen.
					enemyState[index] = 0;
				}
				else {
					enemyState[index] = 4;
				}
			}
			//左侧
			else if(enemyX[index] - scrollX + enemyWidth[index] < playerX) {
				//下方
				if(worldY - enemyY[index] > playerY + playerHeight) {
					enemyState[index] = 1;
				}
				//上方
				else if(worldY - enemyY[index] + enemyHeight[index] < playerY) {
					enemyState[index] = 3;
				}
				//中间
				else {
					enemyState[index] = 2;
				}
			}
			//右侧
			else {
				if(worldY - enemyY[index] > playerY + playerHeight) {
					enemyState[index] = 7;
				}
				else if(worldY - enemyY[index] + enemyHeight[index] < playerY) {
					enemyState[index] = 5;
				}
				else {
					enemyState[index] = 6;
				}
			}
		}
	}
	//敌生成，敌人与敌群都处理。
	public void spawnEnemies() {
		// Regular enemies spawn only in stages 1 and 2. A record spawns once its y is less than
		// worldY + 32, meaning its top is within 32 px above the screen, and several records can
		// spawn in one call. Records are taken strictly in file order, so one with a larger y
		// holds back every record after it.
		if(stage < 3) {
			//如果敌人还没走完，就继续生成
			enemyAdd:
				while(nextEnemyY < worldY + 32 && enemiesLeft > 0) {
					//寻找空闲槽
					int slotIndex = 0;
					while(slotIndex < 30 && enemyType[slotIndex] != -1) {
						++slotIndex;
					}
					//没空槽了就退出循环
					if(slotIndex >= 30 || enemyType[slotIndex] != -1) {
						// If all 30 slots are busy, the pending record stays in nextEnemyY and is
						// retried next frame.
						break enemyAdd;
					}
					//生成敌人属性
					//坐标
					enemyY[slotIndex] = nextEnemyY;
					// x is read after the stored y, then the type; all other stats come from the
					// item table by type.
					enemyX[slotIndex] = enemySpawner.readShort();
					//类型
					enemyType[slotIndex] = enemySpawner.readByte();
					//状态默认
					enemyState[slotIndex] = 2;
					//开火频率
					enemyFireRate[slotIndex] = items.getFireRate(enemyType[slotIndex]);
					//敌机速度
					enemySpeed[slotIndex] = items.getSpeed(enemyType[slotIndex]);
					//敌机宽
					enemyWidth[slotIndex] = items.getWidth(enemyType[slotIndex]);
					//敌机长
					enemyHeight[slotIndex] = items.getHeight(enemyType[slotIndex]);
					//敌机hp
					enemyHp[slotIndex] = items.getHp(enemyType[slotIndex]);
					//子弹类型
					enemyBulletType[slotIndex] = items.getBulletType(enemyType[slotIndex]);
					//更新数据
					--enemiesLeft;
					//读取下一个敌人的y坐标
					if(enemiesLeft > 0) {
						nextEnemyY = enemySpawner.readShort();
					}
					else {
						nextEnemyY = -1;
					}
				}
		}
		
		
		
		if(this.stage > 1) {
			if(squadDelay < 0) {
				// A negative squad delay counts up by one per call, which is once per frame during
				// play.
				++squadDelay;
			}
			squadAdd:
				while(squadDelay == 0 && squadsLeft > 0) {
					// Several squads can appear in one call when the next delay read is 0. The
					// loop also ends when all three slots are full, leaving squadDelay at 0 so
					// spawning resumes as soon as a slot frees.
					int objectIndex = 0;
					while(objectIndex < 3 && squadType[objectIndex] != -1) {
						++objectIndex;
					}
					if(objectIndex >= 3 || squadType[objectIndex] != -1) {
						break squadAdd;
					}
					
					squadY[objectIndex] = worldY - 220;
					// (b + 256) & 0xff turns the signed byte into 0..255; for example -16 becomes
					// 240. The x offset is relative to the camera, and y = worldY - 220 puts the
					// squad's top on the screen's bottom edge.
					squadX[objectIndex] = scrollX + (squadSpawner.readByte() + 256 & 0xff);
					squadType[objectIndex] = squadSpawner.readByte();
					squadFlags[objectIndex] = 0;
					squadTimer[objectIndex] = squadSpawner.readByte() + 256 & 0xff;
					squadFireRate[objectIndex] = items.getFireRate(squadType[objectIndex]);
					squadSpeed[objectIndex] = items.getSpeed(squadType[objectIndex]);
					squadWidth[objectIndex] = items.getWidth(squadType[objectIndex]);
					squadHeight[objectIndex] = items.getHeight(squadType[objectIndex]);
					squadHp[objectIndex] = items.getHp(squadType[objectIndex]);
					
					squadBulletType[objectIndex] = items.getBulletType(squadType[objectIndex]);
					//更新敌群信息
					--squadsLeft;
					if(squadsLeft > 0) {
						squadDelay = squadSpawner.readByte();
					}
					else {
						// No further delay is read after the last squad; squadsDone records that
						// the file is used up.
						squadsDone = true;
					}
				}
		}
	}

	
	/**
	 * act 0 fires a main shot, 1 the sub-weapon, 2 an aimed shot from enemy slot index, and 3 one
	 * from squad slot index. Each takes the first free bullet slot and makes nothing when the pool
	 * is full.
	 */
	public void spawnBullet(int act,int index) {
		int bulletSpeed = 0;
		switch(act) {
		case 0:
			for(int i = 0;i < 30;++i) {
				if(bulletKind[i] == 0) {
					bulletKind[i] = bulletType;
					// The shot spawns at the player's horizontal centre, 2 px left to centre the 5
					// px sprite, in world x and screen y. It heads straight up at 8 px per tick,
					// and setting i to 31 ends the search.
					bulletX[i] = scrollX + playerX + (playerWidth >> 1) - 2;
					bulletY[i] = playerY;
					bulletDX[i] = 0;
					bulletDY[i] = -8;
					i = 30 + 1;
				}
			}
			break;
		case 1:
			//生成副武器子弹，最多两个
			int s = 0;
			int j = 0;
			// s scans the pool and j counts the bullets made. Kinds 51 and 52 make two bullets in
			// two free slots; kind 53 sets j to 2 after one. If the pool runs out early, only the
			// first bullet is made.
			while(s < 30) {
				if(bulletKind[s] == 0) {
					switch(this.subWeaponKind) {
					//炮弹
					case 51:
						bulletKind[s] = subWeaponKind;
						// Bombs start at two thirds of the player's height, one centred on each
						// side edge, heading diagonally up-left and up-right at 5 per axis.
						bulletY[s] = playerY + ((playerHeight << 1) / 3) - (items.getBulletHeight(subWeaponKind) >> 1);
						//第一个子弹
						if(j == 0) {
							bulletX[s] = scrollX + playerX - (items.getBulletWidth(subWeaponKind) >> 1);
							bulletDX[s] = -5;
							bulletDY[s] = -5;
							
							//有敌群
							if(stage > 1) {
								// Target lock: the left bomb takes the first visible live squad,
								// stored as 30 + k. Only if none is found does it take the first
								// visible active enemy above type 31, and only in stages 1 and 2.
								// The right bomb searches both lists from the end, so with two
								// candidates the bombs pick different targets.
								for(int k = 0;k < 3;++k) {
									//可视区域内有敌群在存活
									if(squadFlags[k] >= 0 && squadX[k] - scrollX < 176 && squadX[k] - scrollX + squadWidth[k] > 0) {
										//确认锁定目标
										bulletTarget[s] = (byte)(30 + k);
										k = 3;
									}
								}
							}
							if(stage < 3 && bulletTarget[s] == -1) {
								//普通敌匹配
								for(int k = 0;k < 30;++k) {
									if(enemyState[k] >= 0 && enemyType[k] > 31 && enemyX[k] - scrollX < 176 && enemyX[k] - scrollX + enemyWidth[k] > 0) {
										bulletTarget[s] = (byte)(k);
										k = 30;
									}
								}
							}
						}
						else if(j == 1) {
							bulletX[s] = scrollX + playerX + playerWidth - (items.getBulletWidth(subWeaponKind) >> 1);
							bulletDX[s] = 5;
							bulletDY[s] = -5;
							if(stage > 1) {
								for(int k = 3 - 1;k >= 0;--k) {
									if(squadFlags[k] >= 0 && squadX[k] - scrollX < 176 && squadX[k] - scrollX + squadWidth[k] > 0) {
										//确认锁定目标
										bulletTarget[s] = (byte)(30 + k);
										k = -1;
									}
								}
							}
							if(stage < 3 && bulletTarget[s] == -1) {
								//普通敌匹配
								for(int k = 30 - 1;k >= 0;--k) {
									if(enemyState[k] >= 0 && enemyType[k] > 31 && enemyX[k] - scrollX < 176 && enemyX[k] - scrollX + enemyWidth[k] > 0) {
										bulletTarget[s] = (byte)(k);
										k = -1;
									}
								}
							}
						}
						++j;
						break;
					case 52:
						bulletKind[s] = subWeaponKind;
						bulletY[s] = playerY + ((playerHeight << 1) / 3) - (items.getBulletHeight(subWeaponKind) >> 1);
						//第一个子弹
						if(j == 0) {
							bulletX[s] = scrollX + playerX - (items.getBulletWidth(subWeaponKind) >> 1);
							// Nine directions run from straight up (0) through level (4) to
							// straight down (8). The left bullet takes the negative-x half and the
							// right bullet mirrors it. Each vector is about 8 long, between 7.6
							// and 8.5.
							switch(gunAngle) {
								case 0: bulletDX[s] = 0;bulletDY[s] = -8;break;
								case 1: bulletDX[s] = -3;bulletDY[s] = -7;break;
								case 2: bulletDX[s] = -6;bulletDY[s] = -6;break;
								case 3: bulletDX[s] = -7;bulletDY[s] = -3;break;
								case 4: bulletDX[s] = -8;bulletDY[s] = 0;break;
								case 5: bulletDX[s] = -7;bulletDY[s] = 3;break;
								case 6: bulletDX[s] = -6;bulletDY[s] = 6;break;
								case 7: bulletDX[s] = -3;bulletDY[s] = 7;break;
								case 8: bulletDX[s] = 0;bulletDY[s] = 8;break;
							}
						}
						else if(j == 1) {
							bulletX[s] = scrollX + playerX + playerWidth - (items.getBulletWidth(subWeaponKind) >> 1);
							switch(gunAngle) {
								case 0: bulletDX[s] = 0;bulletDY[s] = -8;break;
								case 1: bulletDX[s] = 3;bulletDY[s] = -7;break;
								case 2: bulletDX[s] = 6;bulletDY[s] = -6;break;
								case 3: bulletDX[s] = 7;bulletDY[s] = -3;break;
								case 4: bulletDX[s] = 8;bulletDY[s] = 0;break;
								case 5: bulletDX[s] = 7;bulletDY[s] = 3;break;
								case 6: bulletDX[s] = 6;bulletDY[s] = 6;break;
								case 7: bulletDX[s] = 3;bulletDY[s] = 7;break;
								case 8: bulletDX[s] = 0;bulletDY[s] = 8;break;
							}
						}
						++j;
						break;
					case 53:
						bulletKind[s] = subWeaponKind;
						bulletY[s] = playerY + ((playerHeight) / 2) - (items.getBulletHeight(subWeaponKind) >> 1);
						bulletX[s] = scrollX + playerX + (playerWidth >> 1) - (items.getBulletWidth(subWeaponKind) >> 1);
						// Sixteen directions make a full turn: 0 up, 4 left, 8 down, 12 right.
						// updateGame lowers gunAngle each tick, so the spray turns clockwise on
						// screen.
						switch(gunAngle) {
							case 0: bulletDX[s] = 0;bulletDY[s] = -8;break;
							case 1: bulletDX[s] = -3;bulletDY[s] = -7;break;
							case 2: bulletDX[s] = -6;bulletDY[s] = -6;break;
							case 3: bulletDX[s] = -7;bulletDY[s] = -3;break;
							case 4: bulletDX[s] = -8;bulletDY[s] = 0;break;
							case 5: bulletDX[s] = -7;bulletDY[s] = 3;break;
							case 6: bulletDX[s] = -6;bulletDY[s] = 6;break;
							case 7: bulletDX[s] = -3;bulletDY[s] = 7;break;
							case 8: bulletDX[s] = 0;bulletDY[s] = 8;break;
							case 9: bulletDX[s] = 3;bulletDY[s] = 7;break;
							case 10: bulletDX[s] = 6;bulletDY[s] = 6;break;
							case 11: bulletDX[s] = 7;bulletDY[s] = 3;break;
							case 12: bulletDX[s] = 8;bulletDY[s] = 0;break;
							case 13: bulletDX[s] = 7;bulletDY[s] = -3;break;
							case 14: bulletDX[s] = 6;bulletDY[s] = -6;break;
							case 15: bulletDX[s] = 3;bulletDY[s] = -7;break;
						}
						//旋转枪只生成一个子弹
						j = 2;
						break;
					}
					//如果已经生成完毕，就跳出循环
					if(j == 2) {
						s = 30 + 1;
					}
				}
				//寻找空的子弹下标
				else {
					++s;
				}
			}
			break;
		case 2:
			for(int i = 0;i < 30;++i) {
				//寻找空闲子弹槽
				if(bulletKind[i] == 0) {
					//生成子弹的运动方向
					int playerBulletX = playerX + (playerWidth >> 1);
					int playerBulletY = playerY + (playerHeight >> 1);
					int enemyBulletX = enemyX[index] - scrollX + (enemyWidth[index] >> 1);
					int enemyBulletY = worldY - enemyY[index] + (enemyHeight[index] >> 1);
					//根据子弹类型设置速度
					switch(enemyBulletType[index]) {
					case 1:
						bulletSpeed = 6;
						break;
					case 2:
						bulletSpeed = 8;
						break;
					}
					//敌机子弹标记：10 + 子弹类型
					bulletKind[i] = (byte)(10 + enemyBulletType[index]);
					// The shot starts at the shooter's centre. The aim compares screen-space
					// centres of the shooter and the player.
					bulletX[i] = scrollX + enemyBulletX;
					bulletY[i] = enemyBulletY;
					// |dx| + |dy| always equals bulletSpeed. Example: the enemy centre is 40 px
					// right of and 30 px above the player, speed 6. Then dx = -40*6/70 = -3
					// (truncated) and dy = 6-3 = 3. From the player's own centre it fires straight down.
					bulletDX[i] = (byte)(((playerBulletX - enemyBulletX) * bulletSpeed) / Math.max(1,Math.abs(playerBulletX - enemyBulletX) + Math.abs(playerBulletY - enemyBulletY)));
					bulletDY[i] = (byte)(bulletSpeed - Math.abs(bulletDX[i]));
					//敌机在玩家下方时反转vy
					if(enemyBulletY > playerBulletY) {
						bulletDY[i] = (byte)-bulletDY[i];
					}
					i = 30;
				}
			}
			break;
		case 3:
			for(int i = 0;i < 30;++i) {
				if(bulletKind[i] == 0) {
					int playerBulletX = playerX + (playerWidth >> 1);
					int playerBulletY = playerY + (playerHeight >> 1);
					int enemyBulletX = squadX[index] - scrollX + (squadWidth[index] >> 1);
					int enemyBulletY = worldY - squadY[index] + (squadHeight[index] >> 1);
					switch(squadBulletType[index]) {
					case 1:
						bulletSpeed = 6;
						break;
					case 2:
						bulletSpeed = 8;
						break;
					case 3:
						bulletSpeed = 10;
						break;
					}
					bulletKind[i] = (byte)(10 + squadBulletType[index]);
					bulletX[i] = scrollX + enemyBulletX ;
					bulletY[i] = enemyBulletY;
					//限制x速度
					bulletDX[i] = (byte)Math.min(((playerBulletX - enemyBulletX) * bulletSpeed) / Math.max(1,Math.abs(playerBulletX - enemyBulletX) + Math.abs(playerBulletY - enemyBulletY)),bulletSpeed * 5 / 7);
					// Only rightward dx is capped, at speed * 5 / 7. Example: speed 10 with the
					// squad 100 px left of the player on the same line gives a raw dx of 10,
					// capped to 7 (50 / 7). dy is then 3 and is not flipped, because the centres
					// are level.
					bulletDY[i] = (byte)(bulletSpeed - Math.abs(bulletDX[i]));
					//敌群在玩家下方时反转vy
					if(enemyBulletY > playerBulletY) {
						bulletDY[i] = (byte)-bulletDY[i];
					}
					i = 30;
				}
			}
			break;
		}
	}
	//更新子弹并监测是否命中
	public void updateBullets() {
		// Each live bullet moves and is dropped when fully off screen. Player shots are then
		// tested against squads and active enemies, and bombs also steer. Enemy shots are tested
		// against the player. Any survivor is finally tested against blocking tiles in its
		// direction of travel.
		for(int i = 0;i < 30;++i) {
			//子弹动作
			if(bulletKind[i] != 0) {
				//子弹移动
				bulletX[i] += bulletDX[i];
				bulletY[i] += bulletDY[i];
				//子弹越界
				if(bulletX[i] - scrollX + items.getBulletWidth(bulletKind[i]) <= 0 || bulletX[i] - scrollX >= 176 ||
						bulletY[i] + items.getBulletHeight(bulletKind[i]) <= 0 || bulletY[i] >= 220) {
					bulletKind[i] = 0;
					bulletTarget[i] = -1;
				}
				//玩家子弹命中判定
				if(bulletKind[i] <= 10 && bulletKind[i] > 0 || bulletKind[i] >= 50) {
					//如果不是第一关，就对玩家子弹判断敌群碰撞
					if(stage > 1) {
						// Bullet y is converted to world y with worldY - bulletY before
						// rectsOverlap.
						for(int j = 0;j < 3;++j) {
							if(squadFlags[j] < 0 || bulletKind[i] <= 0) {
								continue;
							}
							if(rectsOverlap(bulletX[i],worldY - bulletY[i],items.getBulletWidth(bulletKind[i]),
									items.getBulletHeight(bulletKind[i]),squadX[j],squadY[j],squadWidth[j],squadHeight[j])) {
								//子弹命中
								squadHp[j] -= items.getDamage(bulletKind[i]);
								//类型1的子弹穿透
								if(bulletKind[i] != 1) {
									// Kind 1 is not cleared here and flies on, so it keeps
									// damaging anything it still overlaps on later ticks.
									bulletKind[i] = 0;
								}
								bulletTarget[i] = -1;
								//敌人被消灭
								if(squadHp[j] <= 0) {
									//添加得分，确认是否加命（5000一条命）
									game.score += items.getScore(squadType[j]);
									// An extra life is awarded when the score crosses a multiple
									// of 5000. Example: 4900 + 300 = 5200 leaves a remainder of
									// 200 < 300, so a life is added; 5200 + 300 = 5500 leaves 500,
									// so none is. This holds only for awards under 5000.
									if(game.score % 5000 < items.getScore(squadType[j])) {
										++lives;
									}
									squadTimer[j] = 0;
									// Flags of -1 stop the squad's AI and bomb locks, and type -1
									// frees the slot. A positive delay is negated so the next
									// squad arrives after that many ticks.
									squadFlags[j] = -1;
									//boss被消灭，进入关卡结束倒计时
									if(squadType[j] == 79 || squadType[j] == 95) {
										this.stageEndTimer = 50;
									}
									squadType[j] = -1;
									if(squadsLeft > 0 && squadDelay > 0) {
										squadDelay = (byte)-squadDelay;
									}
								}
								//生成爆炸效果
								int k = 0;
								// Takes the first free explosion slot; with all 10 busy the hit
								// shows no explosion. Small bursts are 16 px and placed at the
								// centre with -8; big ones are 32 px with -16 and five frames. In
								// upward world y the offset is added instead.
								while(k < 10 && explosionState[k] != 0) {
									++k;
								}
								if(k < 10 && explosionState[k] == 0) {
									if(squadHp[j] > 0) {
										explosionState[k] = 1;
										explosionX[k] = squadX[j] + (squadWidth[j] >> 1) - 8;
										explosionY[k] = squadY[j] - (squadHeight[j] >> 1) + 8;
									}
									else {
										explosionState[k] = 2;
										explosionX[k] = squadX[j] + (squadWidth[j] >> 1) - 16;
										explosionY[k] = squadY[j] - (squadHeight[j] >> 1) + 16;
										explosionFrame[k] = 5;
									}
								}
							}
						}
					}
					//普通敌机命中判定
					for(int j = 0;j < 30;++j) {
						// Types 31 and below, among them 1, 2, 3, 4, 10 and 17, cannot be shot.
						// Disabled enemies and already used bullets are skipped too.
						if(enemyState[j] < 0 || enemyType[j] <= 31 || bulletKind[i] <= 0) {
							continue;
						}
						if(rectsOverlap(bulletX[i],worldY - bulletY[i],items.getBulletWidth(bulletKind[i]),
								items.getBulletHeight(bulletKind[i]),enemyX[j],enemyY[j],enemyWidth[j],enemyHeight[j])) {
							//子弹命中
							enemyHp[j] -= items.getDamage(bulletKind[i]);
							//类型1的子弹穿透
							if(bulletKind[i] != 1) {
								bulletKind[i] = 0;
							}
							bulletTarget[i] = -1;
							//敌人被消灭
							if(enemyHp[j] <= 0) {
								//添加得分，确认是否加命（5000一条命）
								game.score += items.getScore(enemyType[j]);
								if(game.score % 5000 < items.getScore(enemyType[j])) {
									++lives;
								}
								// A shot-down enemy stays in its slot at -4 and is freed only when
								// it leaves the map. For types 33..48, updateGame steps the state
								// on to -1.
								enemyState[j] = -4;

							}
							//生成爆炸效果
							int k = 0;
							while(k < 10 && explosionState[k] != 0) {
								++k;
							}
							if(k < 10 && explosionState[k] == 0) {
								if(enemyHp[j] > 0) {
									explosionState[k] = 1;
									explosionX[k] = enemyX[j] + (enemyWidth[j] >> 1) - 8;
									explosionY[k] = enemyY[j] - (enemyHeight[j] >> 1) + 8;
								}
								else {
									//UFO大爆炸
									if(enemyType[j] >= 49 && enemyType[j] <= 56) {
										explosionState[k] = 2;
										explosionX[k] = enemyX[j] + (enemyWidth[j] >> 1) - 16;
										explosionY[k] = enemyY[j] - (enemyHeight[j] >> 1) + 16;
										explosionFrame[k] = 5;
									}
									else {
										explosionState[k] = 1;
										explosionX[k] = enemyX[j] + (enemyWidth[j] >> 1) - 8;
										explosionY[k] = enemyY[j] - (enemyHeight[j] >> 1) + 8;
									}
								}
							}
						}
					}
					//炸弹追踪
					if(bulletKind[i] == 51 && bulletTarget[i] >= 0) {
						int targetIndex;
						int targetX;
						int targetY;
						byte targetWidth;
						byte targetHeight;
						// A bulletTarget below 30 is an enemy slot; 30 and above is a squad slot
						// plus 30.
						if(bulletTarget[i] < 30) {
							
							targetIndex = bulletTarget[i];
							targetX = enemyX[targetIndex];
							targetY = enemyY[targetIndex];
							targetWidth = enemyWidth[targetIndex];
							targetHeight = enemyHeight[targetIndex];
							
						}
						else {
							
							targetIndex = bulletTarget[i] - 30;
							targetX = squadX[targetIndex];
							targetY = squadY[targetIndex];
							targetWidth = squadWidth[targetIndex];
							targetHeight = squadHeight[targetIndex];
							
						}
						// Steering happens only while the target is still active; otherwise the
						// bomb keeps its last velocity. It moves diagonally at 5 per axis when off
						// on both axes, and straight at 8 when level on one. When the bomb's
						// bottom is above the target's top it moves down the screen, with positive
						// dy.
						if((bulletTarget[i] < 30 && enemyState[targetIndex] >= 0 && enemyType[targetIndex] >=0) || 
								(bulletTarget[i] >= 30 && squadFlags[targetIndex] >= 0 && squadType[targetIndex] >= 0) ){
							//根据目标方位调整速度
							if(bulletX[i] + items.getBulletWidth((byte)51) < targetX) {
								if(worldY - bulletY[i] - items.getBulletHeight((byte)51) > targetY) {
									bulletDX[i] = 5;
									bulletDY[i] = 5;	
								}else if(worldY - bulletY[i] < targetY - targetHeight) {
									bulletDX[i] = 5;
									bulletDY[i] = -5;	
								}else {
									bulletDX[i] = 8;
									bulletDY[i] = 0;	
								}
							}
							else if(bulletX[i] > targetX + targetWidth) {
								if(worldY - bulletY[i] - items.getBulletHeight((byte)51) > targetY) {
									bulletDX[i] = -5;
									bulletDY[i] = 5;	
								}else if(worldY - bulletY[i] < targetY - targetHeight) {
									bulletDX[i] = -5;
									bulletDY[i] = -5;	
								}else {
									bulletDX[i] = -8;
									bulletDY[i] = 0;	
								}
								
							}
							else {
								if(worldY - bulletY[i] - items.getBulletHeight((byte)51) > targetY) {
									bulletDX[i] = 0;
									bulletDY[i] = 8;	
								}
								else {
									bulletDX[i] = 0;
									bulletDY[i] = -8;	
								}
							}
						}	
					}
				}else if(bulletKind[i] > 10 && bulletKind[i] > 0 && (fireCooldown & 0x3f) <= 30 && this.stageEndTimer > 50 ){
				//敌机子弹命中判定
					if(rectsOverlap(bulletX[i],worldY - bulletY[i],items.getBulletWidth(bulletKind[i]),
							items.getBulletHeight(bulletKind[i]),scrollX + playerX,worldY - playerY,playerWidth,playerHeight)) {
						// Enemy shots are checked only while the player is not frozen and no stage
						// end is running. An overlapping shot is always used up, but it hurts only
						// when the low countdown bits are 0.
						if((fireCooldown & 0x3f) == 0) {
						//玩家伤害计算
							health -= items.getDamage(bulletKind[i]);
							shakeTimer = 5;
						//生成爆炸效果
							int k = 0;
							while(k < 10 && explosionState[k] != 0) {
								++k;
							}
							if(k < 10 && explosionState[k] == 0) {
								if(health > 0) {
									explosionState[k] = 1;
									explosionX[k] = playerX + (playerWidth >> 1) + scrollX - 8;
									explosionY[k] = worldY - playerY - (playerHeight >> 1) + 8;
								}
								else {
									explosionState[k] = 2;
									explosionX[k] = playerX + (playerWidth >> 1) + scrollX - 16;
									explosionY[k] = worldY - playerY - (playerHeight >> 1) + 16;
									explosionFrame[k] = 5;
								}
							}

							if(health <= 0) {
								--lives;
								if(lives > 0) {
									loadCharacter(character);
									// Respawn: full health, centred on screen, fire toggle off,
									// then 20 frozen ticks followed by 30 invulnerable ones.
									fireCooldown = 50;
								}
								//最后一条命
								else{
									// 63 is never counted down, so the player stays frozen and
									// hidden while defeatTimer runs 50 frames to the defeat state.
									fireCooldown = 63;
									this.defeatTimer = 50;
								}
							}
						}
						bulletKind[i] = 0;
						
					}
				}
				//子弹触碰障碍物消失
				if(bulletKind[i] > 0) {
					// Only code-4 tiles stop bullets. The side probed follows the sign of the
					// velocity on each axis, so a diagonal bullet is tested on two sides.
					if(bulletDY[i] < 0) {
						if(probeTile(bulletX[i],worldY - bulletY[i],items.getBulletWidth(bulletKind[i]),items.getBulletHeight(bulletKind[i]),1) == 4) {
							bulletKind[i] = 0;
							bulletTarget[i] = -1;
						}
					}else if(bulletDY[i] > 0) {
						if(probeTile(bulletX[i],worldY - bulletY[i],items.getBulletWidth(bulletKind[i]),items.getBulletHeight(bulletKind[i]),2) == 4) {
							bulletKind[i] = 0;
							bulletTarget[i] = -1;
						}
					}
					if(bulletDX[i] > 0) {
						if(probeTile(bulletX[i],worldY - bulletY[i],items.getBulletWidth(bulletKind[i]),items.getBulletHeight(bulletKind[i]),4) == 4) {
							bulletKind[i] = 0;
							bulletTarget[i] = -1;
						}
					}else if(bulletDX[i] < 0) {
						if(probeTile(bulletX[i],worldY - bulletY[i],items.getBulletWidth(bulletKind[i]),items.getBulletHeight(bulletKind[i]),3) == 4) {
							bulletKind[i] = 0;
							bulletTarget[i] = -1;
						}
					}
					
				}
				
				
			}
			
			
		}
	}
	//碰撞检测
	public void resolveCollisions() {
		//如果不是第一关，就对敌机与敌群进行碰撞判定和分离
		if(stage > 1) {
			//对每一敌机
			for(int i = 0;i < 30;++i) {
				//检测敌机生存状态
				if(enemyType[i] != -1) {
					//对每一敌群
					for(int j = 0;j < 3;++j) {
						// Enemies push squads fully out along x: if the enemy's centre is left of
						// the squad's, the squad's left edge moves to the enemy's right edge.
						// Example: an enemy at x 100 with width 20 and a squad at x 110 move the
						// squad to 120.
						if(squadType[j] != -1) {
							//碰撞判定
							if(rectsOverlap(enemyX[i],enemyY[i],enemyWidth[i],enemyHeight[i],
								squadX[j],squadY[j],squadWidth[j],squadHeight[j])) {
								//左右移动
								if(enemyX[i] + enemyWidth[i] > squadX[j] && enemyX[i] < squadX[j] + squadWidth[j]) {
									if(enemyX[i] + (enemyWidth[i] >> 1) < squadX[j] + (squadWidth[j] >> 1)) {
										//x轴碰撞,向右推动
										squadX[j] += enemyX[i] + enemyWidth[i] - squadX[j];
									}
									else {
										//x轴碰撞,向左推动
										squadX[j] -= squadX[j] + squadWidth[j] - enemyX[i];
									}
								}
								//上下移动
								if(enemyY[i] + enemyHeight[i] > squadY[j] && enemyY[i] < squadY[j] + squadHeight[j]) {
									if(enemyY[i] + (enemyHeight[i] >> 1) < squadY[j] + (squadHeight[j] >> 1)) {
										//y轴碰撞,上推动
										squadY[j] += enemyY[i] + enemyHeight[i] - squadY[j];
									}
									else {
										//y轴碰撞,下推动
										squadY[j] -= squadY[j] + squadHeight[j] - enemyY[i];
									}
								}
							}
						}
					}
				}
			}
		}
		//对每一敌机，两两判定碰撞并分离
		for(int i = 0;i < 30 - 1;++i) {
			//敌机存活
			if(enemyType[i] != -1 && enemyType[i] > 32) {
				// Pairs where i is above type 32 are split half each way, but i moves first and
				// j's share is computed from i's new position. Example: i at x 100 with width 20
				// and j at 110: i moves 5 to 95, then j moves (95 + 20 - 110) >> 1 = 2 to 112.
				for(int j = i + 1;j < 30;++j) {
					//敌机存活
					if(enemyType[j] != -1) {
						if(rectsOverlap(enemyX[i],enemyY[i],enemyWidth[i],enemyHeight[i],
								enemyX[j],enemyY[j],enemyWidth[j],enemyHeight[j])) {
							if(enemyX[i] + enemyWidth[i] > enemyX[j] && enemyX[i] < enemyX[j] + enemyWidth[j]) {
								//x轴碰撞
								if(enemyX[i] + (enemyWidth[i] >> 1) < enemyX[j] + (enemyWidth[j] >> 1)) {
									//x轴分离,向左右分离
									enemyX[i] -= enemyX[i] + enemyWidth[i] - enemyX[j] >> 1;
									enemyX[j] += enemyX[i] + enemyWidth[i] - enemyX[j] >> 1;
								}
								else {
									//左右分离
									enemyX[i] += enemyX[j] + enemyWidth[j] - enemyX[i] >> 1;
									enemyX[j] -= enemyX[j] + enemyWidth[j] - enemyX[i] >> 1;
								}
								
							}
							if(enemyY[i] + enemyHeight[i] > enemyY[j] && enemyY[i] < enemyY[j] + enemyHeight[j]) {
								//y轴碰撞
								if(enemyY[i] + (enemyHeight[i] >> 1) < enemyY[j] + (enemyHeight[j] >> 1)) {
									//y轴分离,在上下分离
									enemyY[j] += enemyY[i] + enemyHeight[i] - enemyY[j] >> 1;
									enemyY[i] -= enemyY[i] + enemyHeight[i] - enemyY[j] >> 1;
								}
								else {
									//上下分离
									enemyY[j] -= enemyY[j] + enemyHeight[j] - enemyY[i] >> 1;
									enemyY[i] += enemyY[j] + enemyHeight[j] - enemyY[i] >> 1;
								}
							}							
						}
					}
				}
			}
		}
		//玩家飞机碰撞
		if((fireCooldown & 0x3f) <= 30) {
			//对每一存活敌机检测与玩家的碰撞
			for(int i = 0;i < 30;++i) {
				// Only active enemies touch the player, and the type decides the effect. Damage
				// needs the low countdown bits at 0 and, for most types, no stage-end countdown.
				if(enemyType[i] != -1 && enemyState[i] >= 0) {
					if(rectsOverlap(enemyX[i],enemyY[i],enemyWidth[i],enemyHeight[i],
							playerX + scrollX,worldY - playerY,playerWidth,playerHeight)) {
						//回复道具
						if(enemyType[i] == 17) {
							//如果生命力满就加分
							if(health == this.maxHealth) {
								game.score += items.getScore(enemyType[i]);
								if(game.score % 5000 < items.getScore(enemyType[i])) {
									++lives;
								}
							}
							else {
								// Heals half of maxHealth, e.g. 50 of 100, capped at full.
								health = Math.min(health + (maxHealth >> 1),maxHealth);
							}
							enemyType[i] = -1;
							enemyHp[i] = 0;

						}
						//类型33~48被撞开，不扣血
						else if(enemyType[i] >= 33 && enemyType[i] <= 48){
							enemyHp[i] = 0;
							game.score += items.getScore(enemyType[i]);
							if(game.score % 5000 < items.getScore(enemyType[i])) {
									++lives;
							}
							if(enemyX[i] + (enemyWidth[i] >> 1) - scrollX < playerX + (playerWidth >> 1)) {
								enemyState[i] = -5;
								// The enemy is thrown 8 px clear of the player's left or right
								// edge and 8 px up, and updateGame's -5/-10 step then adds another
								// 8.
								enemyX[i] = playerX + scrollX - enemyWidth[i] - 8;
								enemyY[i] += 8;
							}else {
								enemyState[i] = -10;
								enemyX[i] = playerX + scrollX + playerWidth + 8;
								enemyY[i] += 8;
							}
						}else if(enemyType[i] > 48 && enemyType[i] < 64){
							//无敌时间内不扣血
							if((fireCooldown & 0x3f) == 0 && this.stageEndTimer > 50  ) {
								// While vulnerable, contact costs the player 10 per tick, and it
								// costs the enemy 30 per tick in any case. An enemy with 90 hp
								// therefore lasts three ticks of contact.
								health -= 10;
								
							}
							enemyHp[i] -= 30;
							//敌机被玩家飞机碰撞摧毁
							if(enemyHp[i] <= 0) {
								game.score += items.getScore(enemyType[i]);
								if(game.score % 5000 < items.getScore(enemyType[i])) {
										++lives;
								}
								// -1 keeps the wreck in its slot, disabled, until it leaves the
								// map.
								enemyState[i] = -1;
								//生成爆炸效果
								shakeTimer = 5;
								int k = 0;
								while(k < 10 && explosionState[k] != 0) {
									++k;
								}
								if(k < 10 && explosionState[k] == 0) {
									explosionState[k] = 2;
									explosionX[k] = enemyX[i] + (enemyWidth[i] >> 1) - 16;
									explosionY[k] = enemyY[i] - (enemyHeight[i] >> 1) + 16;
									explosionFrame[k] = 5;
								}

							}
						}else if(enemyType[i] == 10) {//自爆
							enemyHp[i] = 0;
							// Type 10 is used up on contact even while the player is invulnerable;
							// only the shake and the 25 damage depend on that.
							if((fireCooldown & 0x3f) == 0) {
								shakeTimer = 5;
								if(this.stageEndTimer > 50 ) {
									health -= 25;
								}
								
							}
							int k = 0;
							while(k < 10 && explosionState[k] != 0) {
								++k;
							}
							if(k < 10 && explosionState[k] == 0) {
								explosionState[k] = 2;
								explosionX[k] = enemyX[i] + (enemyWidth[i] >> 1) - 16;
								explosionY[k] = enemyY[i] - (enemyHeight[i] >> 1) + 16;
								explosionFrame[k] = 5;
							}
							
							enemyType[i] = -1;
						}
						else if(enemyType[i] == 1 || enemyType[i] == 2) {
							enemyHp[i] = 0;
							enemyState[i] = -1;
							if((fireCooldown & 0x3f) == 0) {
								//碰撞
								if(this.stageEndTimer > 50 ) {
									health -= 10;	
								}
								shakeTimer = 5;
							}
						}else if(enemyType[i] == 3){//飞船被撞飞
							game.score += items.getScore(enemyType[i]);
							if(game.score % 5000 < items.getScore(enemyType[i])) {
									++lives;
							}
							enemyHp[i] = 0;
							enemyState[i] = -5;
							if(enemyX[i] + (enemyWidth[i] >> 1) - scrollX < playerX + (playerWidth >> 1)) {
								enemyState[i] = -5;
								enemyX[i] -= 8;
								enemyY[i] += 8;
							}else {
								enemyState[i] = -10;
								enemyX[i] += 8;
								enemyY[i] += 8;
							}
							
						}
						// The last life starts the defeat countdown; other lives respawn via
						// loadCharacter.
						if(health <= 0) {
							//生成玩家爆炸
							int k = 0;
							// A death here also places the big explosion at the player's centre
							// before the respawn moves the player.
							while(k < 10 && explosionState[k] != 0) {
								++k;
							}
							if(k < 10 && explosionState[k] == 0) {
								explosionState[k] = 2;
								explosionX[k] = playerX + scrollX + (playerWidth >> 1) - 16;
								explosionY[k] = worldY - playerY - (playerHeight >> 1) + 16;
								explosionFrame[k] = 5;
							}
							--lives;
							if(lives > 0) {
								loadCharacter(character);
								fireCooldown = 50;
							}
							//最后一条命
							else{
								fireCooldown = 63;
								this.defeatTimer = 50;
							}
						}
						//分开重叠的敌机和玩家飞机
						if(enemyHp[i] > 0 && health > 0) {
							//左右移动
							if(enemyX[i] + enemyWidth[i] > playerX + scrollX && enemyX[i] < playerX + scrollX + playerWidth) {
								// Pushes the player so its edge meets the enemy's, on the side
								// away from the enemy's centre. This runs only while both still
								// have hp.
								if(enemyX[i] + (enemyWidth[i] >> 1) < playerX + scrollX + (playerWidth >> 1)) {
									//x轴碰撞,玩家向右推动
									playerX += enemyX[i] + enemyWidth[i] - (playerX + scrollX);
								}
								else {
									//x轴碰撞,玩家向左推动
									playerX -= playerX + scrollX + playerWidth - enemyX[i];
								}
							}
							//上下移动
							if(enemyY[i] - enemyHeight[i] < worldY - playerY && enemyY[i] > worldY - playerY - playerHeight) {
								if(enemyY[i] - (enemyHeight[i] >> 1) < worldY - playerY - (playerHeight >> 1)) {
									//y轴碰撞,上推动
									playerY -= worldY - playerY - playerHeight - enemyY[i];
								}
								else {
									//y轴碰撞,下推动
									playerY += worldY - playerY - (enemyY[i] - enemyHeight[i]);
								}
							}
						}
					}
				}
			}
		}
		
		
		//敌群碰撞判定
		if(this.stage > 1) {
			//敌群分离
			for(int i = 0;i < 3 - 1;++i) {
				//是否存活
				if(squadType[i] != -1) {
					// Overlapping squads get the same half-and-half split as enemy pairs, with the
					// same effect of i moving first.
					for(int j = i + 1;j < 3;++j) {
						//是否存活
						if(squadType[j] == -1) {
							continue;
						}
						if(rectsOverlap(squadX[i],squadY[i],squadWidth[i],squadHeight[i],
								squadX[j],squadY[j],squadWidth[j],squadHeight[j])) {
							//左右移动
							if(squadX[i] + squadWidth[i] > squadX[j] && squadX[i] < squadX[j] + squadWidth[j]) {
								if(squadX[i] + (squadWidth[i] >> 1) < squadX[j] + (squadWidth[j] >> 1)) {
									//x轴碰撞,左右分离
									squadX[i] -= squadX[i] + squadWidth[i] - squadX[j] >> 1;
									squadX[j] += squadX[i] + squadWidth[i] - squadX[j] >> 1;
								}
								else {
									//x轴碰撞,左右分离
									squadX[i] += squadX[j] + squadWidth[j] - squadX[i] >> 1;
									squadX[j] -= squadX[j] + squadWidth[j] - squadX[i] >> 1;
								}
							}
							//上下移动
							if(squadY[i] + squadHeight[i] > squadY[j] && squadY[i] < squadY[j] + squadHeight[j]) {
								if(squadY[i] + (squadHeight[i] >> 1) < squadY[j] + (squadHeight[j] >> 1)) {
									//y轴碰撞,上下分离
									squadY[j] += squadY[i] + squadHeight[i] - squadY[j] >> 1;
									squadY[i] -= squadY[i] + squadHeight[i] - squadY[j] >> 1;
								}
								else {
									//y轴碰撞,上下分离
									squadY[j] -= squadY[j] + squadHeight[j] - squadY[i] >> 1;
									squadY[i] += squadY[j] + squadHeight[j] - squadY[i] >> 1;
								}
							}							
						}
					}
				}
			}
			//敌群与玩家碰撞
			if((fireCooldown & 0x3f) <= 30) {
				for(int i = 0;i < 3;++i) {
					//存活
					if(squadType[i] == -1) {
						continue;
					}
					if(rectsOverlap(squadX[i],squadY[i],squadWidth[i],squadHeight[i],
							playerX + scrollX,worldY - playerY,playerWidth,playerHeight)) {
							// Each tick of contact costs the squad 30, and it costs the player 10
							// while vulnerable and no stage end is running. A boss killed this way
							// also starts the stage end.
							squadHp[i] -= 30;
							if((fireCooldown & 0x3f) == 0) {
								if(this.stageEndTimer > 50 ) {
									health -= 10;
									
								}
								shakeTimer = 5;
								
							}
							if(squadHp[i] <= 0) {
								//增加得分
								game.score += items.getScore(squadType[i]);
								if(game.score % 5000 < items.getScore(squadType[i])) {
										++lives;
								}
								squadTimer[i] = 0;
								//boss被消灭，进入关卡结束倒计时
								if(squadType[i] == 79 || squadType[i] == 95) {
									this.stageEndTimer = 50;
								}

								squadFlags[i] = -1;
								squadType[i] = -1;
								if(squadsLeft > 0 && squadDelay > 0) {
									squadDelay = (byte)-squadDelay;
								}

								//生成爆炸效果
								int k = 0;
								while(k < 10 && explosionState[k] != 0) {
									++k;
								}
								if(k < 10 && explosionState[k] == 0) {
									explosionState[k] = 2;
									explosionX[k] = squadX[i] + (squadWidth[i] >> 1) - 16;
									explosionY[k] = squadY[i] - (squadHeight[i] >> 1) + 16;
									explosionFrame[k] = 5;
								}
							}
							if(health <= 0) {
								//生成玩家爆炸
								int k = 0;
								while(k < 10 && explosionState[k] != 0) {
									++k;
								}
								if(k < 10 && explosionState[k] == 0) {
									explosionState[k] = 2;
									explosionX[k] = playerX + scrollX + (playerWidth >> 1) - 16;
									explosionY[k] = worldY - playerY - (playerHeight >> 1) + 16;
									explosionFrame[k] = 5;
								}
								--lives;
								if(lives > 0) {
									loadCharacter(character);
									fireCooldown = 50;
								}
								//最后一条命
								else{
									fireCooldown = 63;
									this.defeatTimer = 50;
								}
							}
							//分开重叠的敌群和玩家飞机
							if(squadHp[i] > 0 && health > 0) {
								//左右移动
								if(squadX[i] + squadWidth[i] > playerX + scrollX && squadX[i] < playerX + scrollX + playerWidth) {
									if(squadX[i] + (squadWidth[i] >> 1) < playerX + scrollX + (playerWidth >> 1)) {
										//x轴碰撞,同时推动玩家和敌群
										squadX[i] -= squadX[i] + squadWidth[i] - (playerX + scrollX);
										playerX += squadX[i] + squadWidth[i] - (playerX + scrollX);
									}
									else {
										//x轴碰撞,同时推动玩家和敌群
										squadX[i] += playerX + scrollX + playerWidth - squadX[i];
										playerX -= playerX + scrollX + playerWidth - squadX[i];
									}
								}
								//上下移动
								if(squadY[i] - squadHeight[i] < worldY - playerY && squadY[i] > worldY - playerY - playerHeight) {
									if(squadY[i] - (squadHeight[i] >> 1) < worldY - playerY - playerHeight) {
										//y轴碰撞,同时推动玩家和敌群
										playerY -= worldY - playerY - playerHeight - squadY[i];
										squadY[i] -= worldY - playerY - playerHeight - squadY[i];
									}
									else {
										//y轴碰撞,同时推动玩家和敌群
										playerY += worldY - playerY - (squadY[i] - squadHeight[i]);
										squadY[i] += worldY - playerY - (squadY[i] - squadHeight[i]);
									}
								}
								
							}
					}
				}
			}
		}
		
	}
	

}
