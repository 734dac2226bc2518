/*
 * Runs the game's screens as a state machine on a full-screen MIDP canvas: 0 splash, 1 loading, 2
 * main menu, 3 options menu, 4 battle scene, 6 scrolling help and 9 exit. Each pass of run calls
 * updateState, sleeps 50 ms and calls tick, which advances the current screen and key repeat and
 * then requests a repaint that paint serves for the current state. The key handlers, tick and
 * hideNotify only write requestedState; updateState applies it at the start of the next pass and
 * runs that state's setup once. Input, timing and assets are shared through static fields such as
 * keyCode, heldKey, frameCounter, images and musicPlayers.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable, GameKeys {
	
	private Main app;	
	
	Runtime runtime;
	Display display;
	public static Random random;	
	//资源文件
	ResourceFile mapFirst;
	/**
	 * These map and data files, like mapFirst, are read whole by loadResources and dropped by
	 * exitGame.
	 */
	ResourceFile mapSecond;
	ResourceFile mapThird;
	
	ResourceFile dataFirst;
	ResourceFile dataThird;
	ResourceFile dataFifth;
	ResourceFile dataFourth;
	ResourceFile dataSixth;
	
//游戏运行标记
	public boolean running;
	public boolean soundOn; //游戏的音乐标志	

//帮助文字滑动的纵向坐标
	public int scrollY;
	/**
	 * Counts ticks 0 to 2520 and wraps to 0; updateState zeroes it on every state change, and
	 * exitGame's wait counts from there.
	 */
	public static int frameCounter;
//游戏启动画面显示的时钟
	public byte splashTimer;
	/**
	 * currentState starts at -1, so the first updateState always differs from this 0 and sets up
	 * the splash.
	 */
	private int requestedState;
// 当前状态
	private int currentState;
	public static int score;
//帮助文字是否暂停滑动
	public boolean scrollPaused;
//键盘是否被按下
	public boolean keyHeld;	
//按键持续时间
	public int holdTicks;
//有效的键值
	public static int keyCode;
//一段时间内一直有效的键值
	public static int heldKey;
	/**
	 * Slot 0 holds the splash pictures and later image file 2; slots 2 to 16 hold files 6 to 20;
	 * the options screen draws slots 13 and 8, and help draws slot 13.
	 */
	public static Image[] images;
	public Image blankImage;
	public static MidiPlayer[] musicPlayers;
	public  BattleScene scene;
	

	/**
	 * Record 1 of the store named Game holds one byte: 0 for sound on, any other value for off.
	 */
	public static RecordStorage saveStore;

	public byte[] saveData;
//交互菜单中的光标	
	public byte menuCursor;
	/**
	 * loadSteps must equal the requestRepaint calls in loadResources, 1 + 15 + 1 + 1 + 1 = 19, for
	 * the bar to end exactly full.
	 */
	public int loadSteps;
	public int loadStep;
	public int loadProgress;	
	
//  是否已经交互了一次
    public static boolean gameStarted;
	int spareInt = 0;
//辅助用
	int lastKeyCode;
//辅助用
	int lastGameAction;
	
	public GameCanvas(Main app , Display display) {				
        this.setFullScreenMode(true);	        
		this.menuCursor = 1;//开始菜单的光标指向开始游戏 
		
		this.display = display;
        this.app = app;
        this.runtime = Runtime.getRuntime();
        
        this.currentState = -1;
        this.requestedState = 0;
		this.keyHeld = false;
		this.holdTicks = 0;
		this.keyCode = 0;
		this.heldKey = 0;
		
		this.images = new Image [17];   //首先创建Image[]
		this.blankImage = Image.createImage(1, 1);				
		this.musicPlayers = new MidiPlayer[1];	
		saveStore = new RecordStorage("Game");
		this.gameStarted = false;
		running = true;
    }
	
    /**
     * While a game exists, the scene is paused, its input flags cleared and the options menu
     * requested on row 1; music stops whenever sound is on.
     */
    protected void hideNotify() {
    	if (gameStarted) { 
    		scene.paused = true;
    	}
    	// soundOn turns true only in loadResources, after musicPlayers[0] is created.
    	if (soundOn) {
    		musicPlayers[0].stop();
    	}
    	if (gameStarted) {		
			scene.inputFlags = 0;
			menuCursor = 1;
			requestedState = 3;// options menu
    	}
    } 
    
    protected void showNotify() {
    	if (gameStarted) { 
    		scene.paused = false;
    	}
    }
    
    /**
     * About twenty passes a second plus the work itself; exitGame clears running, ending the loop
     * after that pass.
     */
    public void run() {			
		while (running) {			
			updateState();	
			try
			{
				Thread.sleep(50);
			}
			catch(InterruptedException e)
			{
			}
	        tick(); 		
		}		
	}
   
    public void updateState() {
    	// In the battle state the scene's enterState runs on every pass, before the no-change
    	// return.
    	if(currentState==4 && scene!=null){
    		scene.enterState();
    	}
    	if (requestedState == currentState)
	        return;  	
    	frameCounter = 0;
    	holdTicks = 0;    	
		keyCode = 0;
		heldKey = 0;		
    	
        switch(requestedState) {
//          新的画面
        	case 0:
        		splashTimer = 61;
        		this.images[0] = ResourceFile.loadImage(0);             
        		break;  
//          新的画面
        	case 1:
        		this.loadSteps = 19;
        		this.loadStep = 0;
        		this.loadProgress = 0;
        		
        		break;  
        	case 3: // options menu
        		this.menuCursor = 1;//设置光标的位置
        		break;        			
        	case 4:	// battle scene		    				
        		// A scene is built only when gameStarted is false: the menu's start game clears it
        		// first, while back keeps it and resumes the existing scene.
        		if(!gameStarted ){
        			random = new Random();
        			scene = new BattleScene(this);
        			scene.enterState();
        			gameStarted = true;//第一次运行游戏时候初始化部分资源
        		}	   
        		break;
        	case 6: // help
        		// 136 is the lower edge of the band drawHelp shows, so the first line rises from
        		// the bottom.
        		this.scrollY = 136;
        		this.scrollPaused = false;
        		break;
        	default:       // no such state
        		break;        
        }
        currentState = requestedState;
    }
    
    public void tick() 
    {
		int nextState = -1;     	
		if (frameCounter < 2520) {
			frameCounter++;
		} else {
			frameCounter = 0;
		}
		
		// Key repeat: while a key is held, every sixth tick copies keyCode into heldKey, and the
		// reset after the state switch keeps it set for that tick only.
		if (this.keyHeld) {
			this.holdTicks++;
			if (this.holdTicks > 5) {
				this.heldKey = this.keyCode;
				this.holdTicks = 0;     
			}
		}
		
		switch(this.currentState) {

        case 0:  //启动画面           
        	nextState = this.updateSplash();            	
        	break; 
        case 1:  //加载资源
        	loadResources();
            nextState = 2;
        	break;
        case 2:  //主菜单        	
        	nextState = -1;
        	break; 
        case 3:  //选项菜单        	
        	nextState = -1;
        	break; 
        case 4:  //游戏主画面        	
        	nextState = this.scene.runState();
        	break; 
        case 6:  //滚动文字
        	nextState = this.updateScroll();
        	break; 
        case 9:  //退出游戏
        	nextState = this.exitGame();
        	break;  
   
		default:
			nextState = -1;
			break;
		}

		// Anything but -1 is applied by updateState on the next pass.
		if (nextState != -1) {
        	this.requestedState = nextState;
        }        
		this.heldKey = 0;

		this.repaint();
	}
	
    protected void paint(Graphics g) {
 
    	switch (this.currentState)   {  // current state of Application       
         case 0:  //启动画面           
         	this.drawSplash(g);           	
         	break; 
         case 1:  //加载资源           
          	this.drawLoading(g);           	
          	break; 
         case 2:  //主菜单
        	this.drawMenu(g);
        	break;
         case 3:  //选项菜单           
         	this.drawOptions(g);           	
         	break;            
         case 4:  //游戏主画面           
          	this.scene.render(g);           	
          	break;   
          case 6: 
        	this.drawHelp(g);        	
         	break;
         default:
        	break;
    	}

    	g.setColor(255, 0, 0);
    }    
    
    
    /**
     * A fresh press stores the raw key number and starts the hold timer; both switches then
     * overwrite keyCode, the raw-code one last, so its mapping wins and the soft keys always end
     * as 10 and 3.
     */
    public void keyPressed(int keyNum) {

    	int gameAction = super.getGameAction(keyNum);    	
    	lastKeyCode = keyNum;
    	lastGameAction = gameAction;    	
		if (!keyHeld) {
			holdTicks = 0;
			this.keyHeld = true;
			this.keyCode = keyNum;
			heldKey = 0;
		}
	
		// 方向映射为 2上 4左 6右 8下 5中，-6 为 10（确定），-7 为 3（返回）
		switch (gameAction) {
		case UP:
			keyCode = 2;
			break;
		case LEFT:
			keyCode = 4;
			break;
		case RIGHT:
			keyCode = 6;
			break;
		case DOWN:
			keyCode = 8;
			break;
		case GAME_A:
			keyCode = 5;
			break;
		default:
			break;
		}
		
    	switch(keyNum) {
    	               
            case -1: // 模拟器上面的上键
            	keyCode = 2;
                break;                    
            case -2: // 模拟器上面的下键
            	keyCode = 8;
                break;                           
            case -3: // 模拟器上面的左键
            	keyCode = 4;
                break;                           
            case -4: // 模拟器上面的右键
            	keyCode = 6;
                break;                           
            case KEY_SOFT_LEFT: // 确定
            	keyCode = 10;
                break;            
            case KEY_SOFT_RIGHT: // 返回
            	keyCode = 3;
                break;                          
            default:
                break;
    	}
    	switch (currentState) {
    	//          新的画面
    	case 0:
    		if (keyCode != 0) {   			
    			requestedState = 1; //进入加载资源的阶段    			
    		}
    		break;
    	//新的画面
    	case 2:	  
    		if(keyCode == 10){
    			requestedState = 3; //进入选项菜单    			
    		}
    		break;    		
        case 3: 	
        	handleMenuAction();
    		break;  
        case 4: 	       	
        	scene.keyPressed(); 		
    		break;              	
        case 6: // help        	
    		this.handleHelpKey();
    		break;        	
        default: 
    		break;
    	}
    }
    
    /**
     * keyCode is recomputed from the released key before scene.keyReleased runs and cleared only
     * afterwards, so the scene sees which key went up.
     */
    public void keyReleased(int keyNum)  {
    	
    	switch ( super.getGameAction(keyNum) ) {                
            case UP:                   	
            	keyCode = 2;
                break;                    
            case LEFT:
            	keyCode = 4;
                break;                    
            case RIGHT:
            	keyCode = 6;
                break;                       
            case DOWN:                  
            	keyCode = 8;
                break;                  
            case GAME_A:                   
            	keyCode = 5;                
                break;     
            default:                  
            	break; 
    	}
    	 switch (keyNum) {
         case KEY_SOFT_LEFT: // 确定
         	keyCode = 10;
             break;             
         case KEY_SOFT_RIGHT: // 返回
         	keyCode = 3;
             break;      
         default:                  
         	break; 
    	 }
    	 if (currentState == 4) {
    		 scene.keyReleased();
    	 }

    	
    	if (keyHeld) {   
    		
			holdTicks = 0;
			keyHeld = false;
			keyCode = 0;
			heldKey = 0;
     	
		}
    }
    

	
	
	
	
	/**
	 * From 61 the image changes on the 21st and 41st ticks; the 61st tick reaches 0 and the 62nd
	 * returns 1, loading.
	 */
	private int updateSplash() {
		//游戏启动画面
		if (splashTimer > 0) {
			splashTimer--;   
			
			if (splashTimer == 40) {
				images[0] = ResourceFile.loadImage(1);
			} else if (splashTimer == 20) {
				images[0] = ResourceFile.loadImage(21);
			}
			return -1;
		} else {
			return 1; //进入主资源
		}						
	}
	private void drawSplash(Graphics g) {		
		//游戏启动画面		
		g.setColor(0xFFFFFF);
    	g.fillRect(0,0,176,220);
		// Anchor 0x14 is TOP|LEFT, so centring a 100-pixel-wide image on the 176-pixel screen puts
		// it at x 38.
		g.drawImage(images[0], (176 - images[0].getWidth())>>1, 
				(220-images[0].getHeight()) >>1 , 0x14);
	}
	
	private void drawLoading(Graphics g) {    	
		
		g.setColor(0x000000);
    	g.fillRect(0,0,176,220);
    	
    	g.setFont(Font.getFont(64, 2, 8));
    	
    	
		g.setColor(0xBBBBBB);
    	g.drawString("正在加载", 176/2, 110, 0x20|0x1);
    	
    	g.setColor(0xFFFFFF);
    	g.drawRect(12, 110, 176 - 12*2, 12);
    	
    	for (int i = 0; i < loadProgress; i++)
		{
    		// With d = |32 - i % 64| (i & 63 equals i % 64 for i >= 0), gray = 64 + 4d runs from
    		// 192 at i = 0 down to 64 at i = 32 and back up, repeating every 64 columns; for i =
    		// 10, d = 22 and gray = 152.
    		int gray = 64 + (((32 - (i & 63)) < 0? -(32 - (i % 64)) : (32 - (i % 64))) << 2);
			g.setColor(gray, gray, gray);
			g.fillRect(14 + i, 110 - 2, 1, 12 - 3);			
		}    	
	}
	/**重画。*/
	public void requestRepaint()
	{
		// Each of the load's loadSteps steps fills its share of the bar's inside, x 14 to 163.
		loadProgress = ++loadStep * (176 - 12*2 - 2) / loadSteps;
		// Multiplying first keeps precision: step 10 of 19 fills 1500 / 19 = 78 columns and step
		// 19 fills all 150.
		this.repaint();
	}
    public void loadResources() {    	 
    	requestRepaint();
 
		images[0] = ResourceFile.loadImage(2);
    	// i - 4 puts files 6 to 20 into slots 2 to 16; slot 1 is not filled here.
    	for (int i = 6; i < 21; i++) {
    		requestRepaint();
    		images[i - 4] = ResourceFile.loadImage(i);
    		
    	}
    	requestRepaint();
		mapFirst = new ResourceFile(1,2); 		
		mapSecond = new ResourceFile(2,2);
		mapThird = new ResourceFile(3,2);
		
    	dataFirst = new ResourceFile(1,3);
    	dataThird = new ResourceFile(3,3);
    	dataFifth = new ResourceFile(5,3);
    	dataFourth = new ResourceFile(4,3);
    	dataSixth = new ResourceFile(6,3);
		  
		for(	int musicNum = 0; musicNum < 1; musicNum++)	{	
			requestRepaint();
     		musicPlayers[musicNum] = new MidiPlayer(musicNum);
		}
		requestRepaint();
    	// null means the store could not be opened or has no record 1; a one-byte record with
    	// sound on is then written.
    	saveData = saveStore.load(1);
    	if(saveData==null){
        	soundOn = true; 	
        	saveData = new byte[1];     	
        	saveData[0] = 0; //默认为声音开启状态          	
        	saveStore.save(1, saveData);
    	} else {
            if(saveData[0]==0) {           	
            	soundOn = true;             	
            } else {
            	soundOn = false;
            }
    	}
    }
    
   
	private void drawMenu(Graphics g) {
	    g.setClip(0, 0, 176, 220);	    
		g.drawImage(images[0], 0, 0, 20);				
    	g.setColor(0xFFFF);
    	g.drawString("菜单", 2, 218, 0x20|0x4);    	
	}

	private void drawOptions(Graphics g) {
		int xOffset = -25;	

		g.setClip(0, 0, 176, 220);
	    g.setColor(0x00);
	    g.fillRect(0, 0, 176, 220);
	    g.drawImage(images[13], 0, 19, 20);		
    	
    	g.setColor(0xFFFF);
    	g.drawString("开始游戏", xOffset + 72, 68, 0x14);    	
    	g.drawString("游戏帮助", xOffset + 72, 68 + GameInfoText.fontHeight, 0x14);
    	g.drawString("音乐", xOffset + 72, 68 + GameInfoText.fontHeight * 2, 0x14);
    	if(soundOn){
        	g.drawString("开", xOffset + 72 + 36, 68 + GameInfoText.fontHeight * 2, 0x14);    	
    	} else {
    		g.drawString("关", xOffset + 72 + 36, 68 + GameInfoText.fontHeight * 2, 0x14);
    	}
    	g.drawString("退出游戏", xOffset + 72, 68 + GameInfoText.fontHeight * 3, 0x14);
    	
		g.setColor(0xFFFFFF);
		if(menuCursor==3){
			g.drawString("修改", 2, 218, 0x20|0x4);
		} else {
			g.drawString("确定", 2, 218, 0x20|0x4);
		}
		
		if (gameStarted) {
			//即是游戏没有结束，也要可以返回游戏。游戏结束后，但是没有点“开始游戏”的时候，不能返回。
			g.drawString("返回", 176 - 2, 218, 0x20|0x8);
		}
				
		// The 16 by 8 clip at x 23 over the image drawn at x 7 shows only columns 16 to 31 of
		// images[8]; both move down one fontHeight per row from y 72.
		g.setClip(xOffset + 96 - 48, 96 -24+ (menuCursor - 1) * GameInfoText.fontHeight, 16, 8);
		
	    g.drawImage(images[8], xOffset + 96 - 64, 96 -24 + (menuCursor - 1) * GameInfoText.fontHeight, 20);
		
	}
	
	/**
	 * Acts on the remapped keyCode: 10 confirms the row, 3 goes back, 2 and 8 move the cursor with
	 * wrap-around.
	 */
	private void handleMenuAction() {
		switch(keyCode){
		case 10: // 确定
			switch(menuCursor){			
		    case 1:
		    	if (gameStarted)
		    		gameStarted = false;
		    	requestedState = 4;   	
		        break;          
		    case 2:  	
		        requestedState = 6;
		        break;         
		        
		    case 3:
		    	// The new setting is written to record 1 at once; turning sound on rewinds the
		    	// music but does not start it here.
		    	if(soundOn){	
		    		soundOn = false;	    		
		    		saveData[0] = 1; 	    					
		    		saveStore.save(1, saveData);
		    	} else{    		
		    		musicPlayers[0].rewind();
		    		soundOn = true;	    		
		    		saveData[0] = 0;   				
		    		saveStore.save(1, saveData);	    		
		    	}
		    	this.repaint();
		      break;       
		    case 4:
		        requestedState = 9;
		        break;
			}
		 	break;
		case 3: // 返回
			// Back works only when a game exists; music restarts, looping, only if sound is on and
			// the scene is not paused.
			if (gameStarted) {
				//即是游戏没有结束，也要可以返回游戏。游戏结束后，但是没有点“开始游戏”的时候，不能返回。
				if (soundOn && !scene.paused) {
	    			musicPlayers[0].play(true);
	    		}
	    		requestedState = 4;
			}
			break;
		case 2: // 上
			if (menuCursor > 1) {
				menuCursor--;
			} else {
				menuCursor = 4;
			}
			break;
		case 8: // 下
			if (menuCursor < 4) {
				menuCursor++;
			} else {
				menuCursor = 1;
			}
			break;				
		default: break;						
		}
	}
	


	
	/**
	 * Returns 3, the options menu, once scrollY reaches -616; from 136 that is after 752 unpaused
	 * ticks.
	 */
	private int updateScroll(){
		
		if (scrollY > -616) {
			if(!scrollPaused){
				scrollY--;
			}
			return -1;
		} else {
			return 3;
		}					
	}
	

	
	private void drawHelp(Graphics g) {
		g.setClip(0, 0, 176, 220);
		g.setColor(0x00);
	    g.fillRect(0, 0, 176, 220);
		g.drawImage(images[13], 0, 19, 20);
		
		int yPlace;		
		// 帮助文本共 41 行
		for (int i = 0; i < GameInfoText.helpTexts.length; i++) {			
			yPlace = scrollY + i * GameInfoText.fontHeight;			
			// Fade in over y 41 to 55, full cyan from 56 to 120, fade out over 121 to 135; at y
			// 130 green and blue are 15 * 6 = 90.
			if(yPlace > 40 && yPlace < 136){
				if(yPlace < 56){					
					g.setColor(0, 15*(yPlace-40), 15*(yPlace-40));
				}else if(yPlace <= 120){
					
					g.setColor(0, 255, 255);
				}else {
					
					g.setColor(0, 15*(136 - yPlace),15*(136 -  yPlace));
				}
				g.drawString(GameInfoText.helpTexts[i], 10, yPlace, 20);					
			}
		}
		g.setColor(0x00);    
		g.fillRect(0,0,176,19);  
		g.fillRect(0,220-19,176,19);  
    	g.setColor(0xFFFFFF);
    	g.drawString("返回", 176 - 2, 218, 0x20|0x8);
		if(!scrollPaused){
			g.drawString("停止滚动", 2, 218, 0x20|0x4);
		} else{
			g.drawString("继续滚动", 2, 218, 0x20|0x4);
		}

	}
	
	private void handleHelpKey() {
		if(this.keyCode == 3){ // 返回
			requestedState = 3;
		} else if(this.keyCode == 10){
			if(scrollPaused==false){
				scrollPaused = true;
			} else {
				scrollPaused = false;
			}
		}
	}
	
	/**
	 * frameCounter was zeroed on entering state 9, so teardown waits about 11 ticks; the method
	 * always returns -1.
	 */
	private int exitGame() {
		//显示 时间为10
		if(frameCounter > 10){		
			gameStarted = false;
			if(!gameStarted && this.scene!=null){
				scene = null;				
			}  
			
			images = null;   
			soundOn = false; // hideNotify reaches musicPlayers[0] only while soundOn is true
			musicPlayers = null;  
			saveData = null;
			mapFirst = null; 		
			mapSecond = null;
			mapThird = null;
			
	    	dataFirst = null;
	    	dataThird = null;
	    	dataFifth = null;
	    	dataFourth = null;
	    	dataSixth = null;
			
			blankImage = null; 
			
			running = false;			
			app.destroyApp(true);			
		}
		return -1;
	}
	/**
	 * Without hatching: a filled rectangle with two white outlines, one on the edge and one a
	 * pixel outside. With hatching: diagonal lines in color every 2 pixels, clipped to the
	 * rectangle.
	 */
	public void drawButton(Graphics g, int x,int y, int btW, int btH, int color, boolean isHatched){
		int interval = 2;//x逐次增加的间隔
		g.setColor(color);
		if(!isHatched){
			 g.fillRect(x,y, btW, btH);
			 
			 /*****   以下为绘制顶层矩形   *******/
			 g.setColor(0xFFFFFF);
			 g.drawRect(x, y, btW, btH);
			 g.drawRect(x-1, y-1, btW+2, btH+2); 
		}else{
			 g.setClip(x,y, btW, btH);
			 // Starting btH left of x lets the 45-degree lines, each running btH right and btH
			 // down, reach the rectangle's lower-left corner too.
			 for (int i = x-btH; i < x+btW; i+=interval) {
				 g.drawLine(i, y, i + btH, y + btH);
			}
			 g.setClip(0, 0, 176, 220);
		}
 		
 		g.setClip(0, 0, 176, 220);
	
	}
}
