/*
 * Keeps the game's saved settings, coins, win counters and skin unlock flags in a libGDX
 * Preferences store named "data", together with in-memory lists of the skin rows read from
 * skin.csv. init must run before any other call, because every method reads prefs and the lists
 * that init creates. init opens the store, copies the chosen field, ball and player into
 * Config_Game, resets the three skin-button counters to 1, and then calls loadData to raise those
 * counters from the stored unlock flags. unlockBall and unlockPlayer write the flag and also drop
 * the skin from its locked list, so random picks from the lists only return skins that are still
 * locked.
 */
package game.fyy.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

import game.fyy.core.data.SkinData;
import game.fyy.core.logic.AiConfig;
import game.fyy.core.logic.Constant;

import java.io.IOException;
import java.util.Date;

public class GameData {

	public static boolean particles;
	/**
	 * Read from prefs with gameTime as the default, so the two are equal when no install time has
	 * been stored yet; init then writes it back.
	 */
	public static long installTime ;
	
	/**
	 * Wall-clock milliseconds taken when init runs.
	 */
	public static long gameTime;
	
	public static boolean sound , viber ;
	
	/**
	 * Coin milestones in ascending order; addCoin stops counting at the first value above the
	 * balance, so the order must stay ascending.
	 */
	public static int[] coinTag = new int []{10, 20, 35, 99, 200, 300, 400, 500}  ;
	
	private static Preferences prefs ;

	/**
	 * skinDataArray holds every parsed row; the two lock lists hold only player or ball rows from
	 * id 119 or 219 upward that were locked at load time, except 128, 129, 228 and 229.
	 */
	private static Array<SkinData> skinDataArray , lockPlayerData  , lockBallData ;
	
	/**
	 * When set, every isFieldUnlock, isBallUnlock and isPlayerUnlock call returns true without
	 * reading prefs.
	 */
	private static boolean unlockAll = false;
	
	public static void init(){

		skinDataArray = new Array<SkinData>();
		lockPlayerData =new Array<SkinData>();
		lockBallData =new Array<SkinData>();

		prefs = Gdx.app.getPreferences("data");
		
		gameTime = System.currentTimeMillis();
		
		installTime = prefs.getLong("install_time", gameTime) ;
		
		// The chosen field defaults to 0, while the ball and player default to 1.
		Config_Game.curFieldId = GameData.getIntegerDefZero("chooseField");

		Config_Game.curBallId = GameData.getIntegerDefOne("chooseBall");

		Config_Game.curPlayerId = GameData.getIntegerDefOne("choosePlayer");

		// Counters restart at 1 on each init; loadData then adds one for each unlocked skin, so
		// calling init again does not make them grow.
		GameData.setInteger("FieldSkinButton", 1);
		GameData.setInteger("PlayerSkinButton", 1);
		GameData.setInteger("BallSkinButton", 1);
		
		if(gameTime == installTime){
			prefs.putLong("install_time", installTime);
		}

		particles = isParticles();
		sound = getBooleanDefTrue("sounds");
		viber = getBooleanDefTrue("vibrate");
		// Must come last, because it needs prefs, the new arrays and the counters reset above.
		loadData();
	}

	
	public static Preferences getPrefs(){
		return prefs ;
	}
	
	
	/**
	 * Reads the skin table and counts the unlocked skins.
	 */
	public static void loadData(){
		CsvReader csvReader = new CsvReader(Gdx.files.internal("skin.csv").reader());
		try {
			// The first record is skipped and the second is read as the header row, so every
			// column below is looked up by its name.
			csvReader.skipRecord();
			csvReader.readHeaders();
			
			while(csvReader.readRecord()){
				String strId = csvReader.get("id");
				if(strId != null && !strId.equals("")){
					// A row whose numbers fail to parse throws before the add, so it is left out
					// of every list; the stack trace is printed and the next rows are still read.
					try{
						SkinData sd = new SkinData();
						sd.id = Integer.parseInt(strId);
						sd.cost = Integer.parseInt(csvReader.get("spend"));
						sd.method = Integer.parseInt(csvReader.get("method"));
						sd.description =  csvReader.get("description");
						sd.description = dealWithStr(sd.description);
						String strTar = csvReader.get("target") ;
						// The value "&" marks a row with no target, and the field then keeps its
						// default.
						if(strTar != null && !strTar.equals("&")){
							sd.target = Integer.parseInt(strTar);
						}
						sd.skinId = Integer.parseInt(csvReader.get("skin_id"));
						sd.contact_ani = csvReader.get("contact_ani");
						skinDataArray.add(sd);

						// Rows 102 to 199 are player skins. Rows from 119 up are collected while
						// locked, and rows below 119 only count when unlocked. For example, row
						// 105 with its player flag set raises PlayerSkinButton from 1 to 2.
						if(sd.id < 200 && sd.id >101){
							if(sd.id >=119&&  !isPlayerUnlock(sd.skinId) && sd.id != 128 && sd.id != 129){
								lockPlayerData.add(sd);
							}else if(sd.id <119 && isPlayerUnlock(sd.skinId)){
								setInteger("PlayerSkinButton" , getIntegerDefOne("PlayerSkinButton")+1);
							}
						}
						// Rows above 201 are ball skins and follow the same split at 219, with 228
						// and 229 left out.
						if(sd.id > 201){
							if(sd.id >= 219 && !isBallUnlock(sd.skinId)&& sd.id != 228 && sd.id != 229){
								lockBallData.add(sd);
							}else if(sd.id < 219 && isBallUnlock(sd.skinId)){
								setInteger("BallSkinButton" , getIntegerDefOne("BallSkinButton" )+1);
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			// Runs once lockPlayerData is complete, because it picks from that list.
			updateResultRandomPlayer();
			// i runs from 1 to 6, so field skins 2 to 7 are checked and FieldSkinButton ends
			// between 1 and 7, the cap getGetNewSkin uses.
			for(int i = 1; i <7 ; i++){
				if(isFieldUnlock(i+1)){
					setInteger("FieldSkinButton" , getIntegerDefOne("FieldSkinButton")+1);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			csvReader.close();
		}
	}
	
	
	
	
	/**
	 * Keeps only the ASCII letters of strings with at least five characters.
	 */
	private static String dealWithStr(String str){
		StringBuilder sb = new StringBuilder();
		// Example: "Hi there!" has nine characters and becomes "Hithere"; "ab 1" is shorter than
		// five characters and is returned unchanged.
		if(str == null || str.equals("")){
			return str;
		}else if(str.length() < 5){
			return str;
		}else{
			for(int i = 0 ; i < str.length(); i++){
				char ch = str.charAt(i);
				if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')){
					sb.append(ch);
				}
			}
		}
		return sb.toString();
	}
	
	public static boolean getBooleanDefTrue(String key){
		// A missing key is written and flushed, so the default is stored and later reads find the
		// key.
		if(!prefs.contains(key)){
			prefs.putBoolean(key,true);
			prefs.flush();
		}
		return prefs.getBoolean(key,true);
	}

	public static boolean getBooleanDefFalse(String key){
		if(!prefs.contains(key)){
			prefs.putBoolean(key,false);
			prefs.flush();
		}
		return prefs.getBoolean(key,false);
	}

	public static int  getIntegerDefZero(String key){
		return prefs.getInteger(key,0);
	}

	public static int getIntegerDefOne(String key){
		return prefs.getInteger(key,1);
	}
	public static String getStringDefDaily() {
		// This fixed comma-separated list is returned only when no dailySkin value has been
		// stored.
		return prefs.getString("dailySkin", "ball28,ball29,player28,player29");
	}

	public static void setString(String key, String value) {
		prefs.putString(key, value);
		prefs.flush();
	}

	public static void setBoolean(String key,boolean value){
		prefs.putBoolean(key,value);
		prefs.flush();
	}
	
	public static void setInteger(String key , int value){
		prefs.putInteger(key, value);
		prefs.flush();
	}
	
	public static void setNextRewardTime(long value) {
		prefs.putLong("nexttime", value);
		prefs.flush();
	}
	
	private static boolean isParticles(){
		return getBooleanDefTrue("particles");
	}
	
	public static void setParticles(boolean  par){
		particles = par;
		setBoolean("particles", par);
	}
	
	public static Date getNextRewardTime() {
		// With no stored value, getLong gives 0, so the result is the epoch Date.
		return new Date(prefs.getLong("nexttime"));
	}

	public static void addWinCount(){
		// A one-player win adds to the counter for the current AI level and always adds to
		// SingleWinNums; an AI id outside the four constants adds only to the total.
		if(Config_Game.gameType == Config_Game.GameType.onePlayer){
			if(AiConfig.id == Constant.BEGINNER){
				setInteger("1player_easy", getIntegerDefZero("1player_easy")+1);
			}else if(AiConfig.id == Constant.AMATEUR){
				setInteger("1player_mid", getIntegerDefZero("1player_mid")+1);
			}else if(AiConfig.id == Constant.SENIOR){
				setInteger("1player_hard", getIntegerDefZero("1player_hard")+1);
			}else if(AiConfig.id == Constant.EXPERT){
				setInteger("1player_pro", getIntegerDefZero("1player_pro")+1);
			}
			setInteger("SingleWinNums", getIntegerDefZero("SingleWinNums")+1);
		}
		if(Config_Game.gameType == Config_Game.GameType.champion){
			setInteger("championship", getIntegerDefZero("championship")+1);
			setBoolean("showCoinRes", false);
		}
	}
	
	public static void unlockBall(int skinId) {
		prefs.putBoolean("ball_"+skinId, true);
		prefs.flush();
		// Only the first row with this skinId is removed, and the break stops the loop right after
		// removeIndex shifts the later entries.
		for(int i = 0 ; i < lockBallData.size ; i++){
			SkinData sd = 	lockBallData.get(i);
			if(sd.skinId == skinId){
				lockBallData.removeIndex(i);
				break;
			}
		}
		
	}

	public static void unlockField(int skinId) {
		// Fields have no locked list, so storing the flag is all that is needed here.
		prefs.putBoolean("field_"+skinId, true);
		prefs.flush();
	}
	
	public static boolean isFieldUnlock(int skinId){
		if(unlockAll ){
			return true;
		}else{
			return prefs.getBoolean("field_"+skinId,false);
		}
	}
	
	public static boolean isBallUnlock(int skinId){
		if(unlockAll ){
			return true;
		}else{
			return prefs.getBoolean("ball_"+skinId,false);
		}
	}
	
	public static void unlockPlayer(int skinId) {
		prefs.putBoolean("player_"+skinId, true);
		prefs.flush();
		for(int i = 0 ; i < lockPlayerData.size ; i++){
			SkinData sd = 	lockPlayerData.get(i);
			if(sd.skinId == skinId){
				lockPlayerData.removeIndex(i);
				break;
			}
		}
		
		// If the player just unlocked was the stored ResultRandomId, this picks a new locked
		// player in its place.
		updateResultRandomPlayer();
	}
	
	public static boolean isPlayerUnlock(int skinId){
		if(unlockAll){
			return true;
		}else{
			return prefs.getBoolean("player_"+skinId,false);
		}
	}
	
	public static int getBallCount(){
		int c = 0 ;
		for(int i = 0 ; i < skinDataArray.size; i++){
			// Counts every row with an id above 200, which covers the ball rows.
			if(skinDataArray.get(i).id > 200){
				c++;
			}
		}
		return c;
	}
	
	/**
	 * Adds coins; returns false if the balance would become negative.
	 */
	public static boolean addCoin(int count){
		// A negative count spends coins. If the balance would drop below 0, nothing is written and
		// false is returned.
		int  coin = getCoin() + count;
		if(coin >= 0){
			prefs.putInteger("coin", coin);
			// highest coin milestone reached
			int reached = 0 ;
			for(int i = 0 ; i < coinTag.length ; i++){
				if(coin >= coinTag[i]){
					reached ++;
				}else{
					break;
				}
			}
			if(reached > 0){
				int now = prefs.getInteger("coinTag",0);
				// Example: a balance of 37 reaches 10, 20 and 35, so reached is 3 and the tag is
				// 35. It is reported only above the stored tag, so each milestone is reported
				// once.
				if(coinTag[reached-1] > now){
					prefs.putInteger("coinTag", coinTag[reached-1]);
					FlurryUtils.coins(coinTag[reached-1]);
				}
				
			}
			// One flush writes both the coin balance and any new milestone.
			prefs.flush();
			return true;
		}
		
		return false;
		
	}
	
	public static int getCoin(){
		return prefs.getInteger("coin", 0);
	}
	
	public static int getPlayerCount(){
		int c = 0 ;
		for(int i = 0 ; i < skinDataArray.size; i++){
			// Counts every row with an id below 200, which covers the player rows.
			if(skinDataArray.get(i).id < 200){
				c++;
			}
		}
		return c;
	}
	
	public static SkinData getPlayerDataBySkinId(int skinId){
		// Searches all rows, ball and player alike, and returns the first one with a matching
		// skinId, or null if none matches.
		for(int i = 0 ; i < skinDataArray.size; i++){
			if(skinDataArray.get(i).skinId == skinId){
				return skinDataArray.get(i);
			}
		}
		return null;
	}
	
	public static SkinData getPlayerData(int id){
		for(int i = 0 ; i < skinDataArray.size; i++){
			// Player n is stored as row id 100 + n; for example, getPlayerData(5) finds row 105.
			if(skinDataArray.get(i).id < 200 && skinDataArray.get(i).id == 100 + id){
				return skinDataArray.get(i);
			}
		}
		return null;
	}
	
	public static SkinData getBallData(int id){
		for(int i = 0 ; i < skinDataArray.size; i++){
			// Ball n is stored as row id 200 + n; for example, getBallData(3) finds row 203.
			if(skinDataArray.get(i).id > 200 && skinDataArray.get(i).id == 200 + id){
				return skinDataArray.get(i);
			}
		}
		return null;
	}
	
	public static int getRandomLockballId(){
		// Math.random() is below 1, so the index always lies within the list whenever the list is
		// not empty; an empty list returns 0.
		int randomIndex = 	(int) (Math.random() * lockBallData.size);
		if(lockBallData.size == 0){
			return 0;
		}
		return lockBallData.get(randomIndex).skinId;
	}
	
	/**
	 * Picks a new random locked player for the result screen when needed.
	 */
	public static void updateResultRandomPlayer(){
		// A stored 0 means no locked player was left at the last pick, and this call then does
		// nothing.
		if(getIntegerDefOne("ResultRandomId") == 0){
			return ;
		}
		// A new pick happens when the stored value is 1 (also the default), when the stored player
		// is already unlocked, or when ProgressBar has reached 100.
		if(getIntegerDefOne("ResultRandomId") == 1||isPlayerUnlock(getIntegerDefOne("ResultRandomId")) || getIntegerDefZero("ProgressBar")>=100){
			int randomIndex = 	(int) (Math.random() * lockPlayerData.size);
			if(lockPlayerData.size == 0){
				// Storing 0 makes every later call return early at the first check.
				setInteger("ResultRandomId", 0);
			}else{
				GameData.setInteger("ResultRandomId", lockPlayerData.get(randomIndex).skinId);
			}
		}
	}
	
	public static void addRandomPlayerNum() {
		setInteger("random_player_num",getIntegerDefZero("random_player_num")+1 );
	}
	
	public static int getRandomPlayerNum() {
		return  getIntegerDefZero("random_player_num");
	}
	
	public static void addRandomBallNum() {
		setInteger("random_ball_num",getIntegerDefZero("random_ball_num")+1);
	}
	
	public static int getRandomBallNum() {
		return  getIntegerDefZero("random_ball_num");
	}
	
	public static void addRandomFieldNum() {
		setInteger("random_field_num",getIntegerDefZero("random_field_num")+1);
	}
	
	public static int getRandomFieldNum() {
		return  getIntegerDefZero("random_field_num");
	}
	
	
	public static void reset() {
		// Removes every key, but the static fields and skin lists keep their values until init
		// runs again.
		prefs.clear();
		prefs.flush();
	}
	
	
	
	private static boolean checkOldPlayer(){
		return prefs.getBoolean("check_v103", false);
	}
	
	public static int getSingleLevel(){
		int level =prefs.getInteger("single_level", 0);
		// This check runs only once. The check_v103 flag is set whether or not the level changes,
		// so a level of 0 later skips the win-count test.
		if(level == 0 && !checkOldPlayer()){
			// players who already won single games get all levels
			if(getIntegerDefZero("1player_mid") > 0 || getIntegerDefZero("1player_easy") > 0 ||
					getIntegerDefZero("1player_hard") > 0 || getIntegerDefZero("1player_pro") > 0){
				level = 4;
				prefs.putInteger("single_level", level);
			}
			prefs.putBoolean("check_v103", true);
			prefs.flush();
		}
		return level;
	}
	
	
	/**
	 * Raises the level by one up to a maximum of 3; for example, 2 becomes 3 and returns true,
	 * while 3 or 4 returns false without writing.
	 */
	public static boolean unlockSingleLevel(){
		int level = getSingleLevel();
		if(level < 3){
			level ++;
			prefs.putInteger("single_level", level);
			prefs.flush();
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Returns which skin type can be bought with the current coins:
	 * 1 player, 2 ball, 3 field, 0 none.
	 */
	public static int getGetNewSkin(){
		int player = getIntegerDefOne("PlayerSkinButton") ;
		int ball = getIntegerDefOne("BallSkinButton") ;
		int field = getIntegerDefOne("FieldSkinButton") ;
		if(player >= 18 && ball >= 18 && field >= 7){
			return 0;
		}
		// Prices grow with each counter: a player skin costs 200·count + 200 and a ball or field
		// skin costs 200·count − 100. With all counters at 3, a player skin costs 800 and a ball
		// or field skin costs 500. Players are checked first, so they win when more than one type
		// is affordable.
		int playerCoin = player *200 + 200 ;
		if(getCoin() >= playerCoin && player < 18){
			return 1;
		}
		int ballCoin = ball *200 -100;
		if(getCoin() >= ballCoin && ball < 18){
		    return 2;
		}
		
		int fieldCoin = field *200 -100;
		if(getCoin() >= fieldCoin  && field < 7){
		    return 3;
		}
		
		return 0;
	}

	public static boolean getCoinSkinLock(){
		int player = getIntegerDefOne("PlayerSkinButton") ;
		int ball = getIntegerDefOne("BallSkinButton") ;
		int field = getIntegerDefOne("FieldSkinButton") ;
		// Returns true while any category is below its cap of 18 players, 18 balls or 7 fields.
		if(player < 18 || ball < 18 || field < 7){
			return true;
		}
		return false;
	}
	
	
	public static float getDefendRatio(Config_Game.GameType mGameType, int level){
		// A champion game reads one stored ratio, and a one-player game reads the ratio keyed by
		// its level name for levels 0 to 3; both default to 0. Other game types, or a level out of
		// range, get 1.0.
		if(mGameType == Config_Game.GameType.champion){
			return prefs.getFloat("CHALLENGE_DEF_RATIO", 0);
		}else if(mGameType == Config_Game.GameType.onePlayer){
			if(level >= 0 && level <= 3){
				return prefs.getFloat(Constant.GAME_DSC[level]+"_DEF_RATIO", 0);
			}
		}
		return 1.0f;
	}
	
	public static void setDefendRatio(Config_Game.GameType mGameType, int level, float ratio){
		// Values are put without a flush, so they reach storage at the next call that flushes. A
		// level outside 0 to 3 is ignored.
		if(mGameType == Config_Game.GameType.champion){
			 prefs.putFloat("CHALLENGE_DEF_RATIO", ratio);
		}else if(mGameType == Config_Game.GameType.onePlayer){
			if(level >= 0 && level <= 3){
				prefs.putFloat(Constant.GAME_DSC[level]+"_DEF_RATIO", ratio);
			}
		}
	}
	
}
