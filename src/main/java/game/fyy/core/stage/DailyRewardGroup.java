/*
 * Builds the seven-day daily reward panel. createDays turns the comma-separated skin list from
 * GameData into a day-to-skin map and lays out one Days tile per day, recording where today's coin
 * icon sits when today pays coins. In claim mode, two buttons give the reward once, either plainly
 * or doubled after a video. saveData then advances the stored day counters, sets the next reward
 * time to the coming midnight, marks today's tile and either equips today's skin or flies coins to
 * the score. In standard mode only a back button is shown, and createDays must run before the
 * buttons are built because the video button art depends on curDayX and curDayY.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.ChangableBg;
import game.fyy.core.actor.IconWithBg;
import game.fyy.core.actor.Skin;
import game.fyy.core.actor.VideoCoinButton;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.data.SkinData;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.CoinUtil;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DailyRewardGroup extends BaseGroup {
    private Group group;
    private Image title;

    /**
     * Maps a day slot 1 to 7 to "ball" or "player" followed by that skin's skinId; a day with no
     * entry shows a coin reward instead.
     */
    private HashMap<Integer,String> daySkins=new HashMap<>();
    /**
     * Day slot 1 to 7 read from "day" (default 1); saveData advances it and wraps 8 back to 1.
     */
    private int curday;
    private IconWithBg claim;
    private VideoCoinButton claim2;

    /**
     * Today's coin icon position in group coordinates; both stay 0 when today rewards a skin, and
     * the rest of the code reads 0 as "no coin reward today".
     */
    private float curDayX,curDayY;
    /**
     * Together with videoFinish, lets the claim buttons give the reward only once.
     */
    private int coinButtonClick=0;
    private Days curdayActor;

    /**
     * Per-day tables indexed by day-1: coin reward, tile width, rows from the title down to the
     * tile's bottom, and column within its row. Days 1-4 form a row of four 270-wide tiles, days
     * 5-6 a row of two, and day 7 is a full-width tile.
     */
    private int []rewardScore={25,35,55,75,105,135,150};
    private int []daysWidth={270,270,270,270,517,517,1022};
    private int []dayRatio={1,1,1,1,2,2,3};
    private int []dayPosition={0,1,2,3,0,1,0};

    private String []dailySkin;

    /**
     * Set when the doubling video closes; it blocks both buttons afterwards and makes saveData fly
     * coins even on a skin day.
     */
    private boolean videoFinish=false;


    /**
     * standard false opens the panel in claim mode with claim buttons and no back button; true
     * shows a view with only a back button.
     */
    public DailyRewardGroup(Game game,boolean standard) {
        super(game);
        if(!standard)MainGame.adHelper.closeBanner();//banner消失
        setSize(Config_Game.StageWIDTH,Config_Game.StageHEIGHT);
        setPosition(getWidth()/2f,getHeight()/2f, Align.center);

        group=new Group();
        title=new Image(Resources.findRegion("titleDai"));


        //we define the distance between the different elements and the size of the groups for now on the 1080*1920
        group.setSize(Config_Game.width,Config_Game.height);
        group.setPosition(getWidth()/2f,getHeight()/2f,Align.center);


        // Gives the title on the next line a reference height; addActions later resets the score's
        // position for its slide-in.
        userScore.setPosition(group.getWidth() -20-userScore.getWidth(), group.getHeight()-userScore.getHeight()-20);
        title.setPosition(group.getWidth()/2f, userScore.getY()-100,Align.center);


        // Must precede the button setup because it fills curDayX and curDayY, which choose the
        // video button art and its TV offset.
        createDays();


        if(!standard){
            //claim
            claim=new IconWithBg(Resources.findRegion("buttonCLAM"),Resources.findRegion("buttonBg2"));
            claim.setSize(792,209);
            claim.setOrigin(Align.center);
            //claimx2
            if(curDayX!=0&&curDayY!=0){
                claim2=new VideoCoinButton(new Image(Resources.findRegion("buttonVidtwo")),true);
            }else {
                claim2=new VideoCoinButton(new Image(Resources.findRegion("buttonVid")),true);
            }
            claim2.setSize(792,209);
            // The TV icon offset from the button centre also differs: 275 on a coin day and 250
            // otherwise.
            claim2.setTvPos(claim2.getWidth()/2-(curDayX!=0&&curDayY!=0?275:250));
            claim2.setOrigin(Align.center);
        }

        addAct(standard);
        setPos(standard);
        addActions();
        addListeners();

        //stage shorter than 1920: scale down
        if(Config_Game.StageHEIGHT<Config_Game.height){
            group.setOrigin(Align.center);
            // Shrinks the 1080x1920 layout around its centre to fit a shorter stage; the score is
            // scaled from its top-right corner so it stays pinned there.
            group.setScale(Config_Game.StageHEIGHT/Config_Game.height);
            userScore.setOrigin(Align.topRight);
            userScore.setScale(Config_Game.StageHEIGHT/Config_Game.height);
        }
    }

    /**
     * Keeps the backend skins whose target day is close to the running day total and folds each
     * target into a slot 1 to 7, then builds and lays out the seven tiles.
     */
    private void createDays(){
        //得到后台设置的奖励皮肤,获得当前奖励皮肤对应的hashmap
        dailySkin=GameData.getStringDefDaily().split(",");

        for(String each:dailySkin){
            // This is a break, not a continue, so nothing after an empty entry is read.
            if(each.equals(""))break;//后台设置的为空

            SkinData skinData;int dayId;
            // Entries shorter than 7 characters are ball entries whose id starts at index 4;
            // longer ones are player entries whose id starts at index 6.
            if(each.length()<7) {
                skinData=GameData.getBallData(Integer.valueOf(each.substring(4)));
            }else {
                skinData=GameData.getPlayerData(Integer.valueOf(each.substring(6)));
            }


            // Worked example with totalday 5: a skin targeting day 10 passes the window (10-5=5).
            // It is skipped if slot 3 already holds a skin, and otherwise lands in slot 10%7=3. A
            // target of 1 (1-5=-4) is dropped.
            dayId=skinData.target;
            if(dayId-GameData.getIntegerDefZero("totalday")>7||dayId-GameData.getIntegerDefZero("totalday")<-3
                    ||daySkins.containsKey(dayId-7))continue;//only skins whose target day is near the current total day

            dayId%=7;
            if(dayId==0)dayId=7;//余数0对应第7天


            // A later entry that maps to the same slot replaces an earlier one.
            daySkins.put(dayId,(each.length()<7?"ball":"player")+skinData.skinId);
        }


        curday= GameData.getIntegerDefOne("day");
        for(int i=0;i<7;i++){
            float columnSpacing;

            // The first row of four is packed slightly tighter, at 0.945 of a tile width per
            // column; the wider tiles use full spacing.
            if(i<4){
                //0,3
                columnSpacing=0.945f;
            }else {
                columnSpacing=1;
            }

            final Days days=new Days(i+1,curday,rewardScore[i]);
            days.setSize(daysWidth[i],355);
            // Day 2 sits at x 1*270*0.945+29 = 284.15, one tile height (355) below the title; day
            // 6 sits at x 517+29 = 546, two heights down; day 7 sits at x 29, three heights down.
            // setSize has to come first because Days.setPosition builds the tile content from its
            // size.
            days.setPosition(dayPosition[i]*days.getWidth()*columnSpacing+29,title.getY()-days.getHeight()*dayRatio[i]);

            // Records today's coin icon, in group coordinates, as the coin flight start; getCoinX
            // is 0 when the tile shows a skin instead.
            if(curday==(i+1)&&days.getCoinX()!=0){
                curDayX=days.getCoinX()+days.getX();
                curDayY=days.getCoinY()+days.getY();
            }

            group.addActor(days);
        }
    }
    /**
     * claim and claim2 exist only in claim mode, and back is added only in standard mode.
     */
    private void addAct(boolean standard){
        addActor(group);
        group.addActor(title);
        addActor(userScore);
        if(standard){addActor(back);
        }else {
            group.addActor(claim);
            group.addActor(claim2);
        }
    }

    private void setPos(boolean standard){
        if(!standard){
            // claim2 goes 1300 below the title, and claim sits just under it with a 10 gap.
            claim2.setPosition(Config_Game.StageWIDTH/2f-claim2.getWidth()/2f, title.getY()-1300);
            claim.setPosition(Config_Game.StageWIDTH/2f-claim.getWidth()/2f,claim2.getY()-claim.getHeight()-10);
        }
    }


    private void addListeners(){
        //领取奖励
        if(claim!=null){

            // Both buttons check coinButtonClick and videoFinish so only the first claim counts;
            // disabling touch on the whole panel also stops further taps.
            claim.addListener(new SoundButtonListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if(coinButtonClick<1&&!videoFinish){

                        setTouchable(Touchable.disabled);
                        coinButtonClick++;
                        saveData(1,false);
                        FlurryUtils.dailyReward_claim(curday);
                    }
                }
            });
            claim2.addListener(new SoundButtonListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if(coinButtonClick<1&&!videoFinish){

                        // The reward is given only in the closed callback, so nothing is saved
                        // until the video ends; the doubled claim passes num 2.
                        MainGame.adHelper.showVideoAds(1);
                        MainGame.adHelper.setVideoClosedRunnable(new Runnable() {
                            @Override
                            public void run() {
                                setTouchable(Touchable.disabled);
                                videoFinish=true;
                                saveData(2,true);

                                FlurryUtils.dailyRewardDouble(curday);
                            }
                        });

                    }
                }
            });

        }

//back
        if(back!=null){
            // Drops whatever listeners the back button carries and makes it return to the settings
            // view.
            back.clearListeners();
            back.addListener(new SoundButtonListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    ((MainScreen) game.getScreen()).setting();
                }
            });
        }
    }

    /**
     * Slides the score in from above the top-right corner and the back button in from off the left
     * edge, both over 0.45 s with a swing overshoot.
     */
    private void addActions(){
        userScore.clearActions();
        userScore.setPosition(getWidth()-20,getHeight()+userScore.getHeight(),Align.topRight);
        userScore.addAction(Actions.moveTo(getWidth()-20-userScore.getWidth(),getHeight()-userScore.getHeight()-20,0.45f, Interpolation.swingOut));

        if(back!=null){
            back.clearActions();
            back.setPosition(-back.getWidth(),getHeight()+10, Align.topLeft);
            // Only x changes: the bottom y is height+10 minus the button height both before and
            // after.
            back.addAction(Actions.moveTo(20,getHeight()+10-back.getHeight(),0.45f, Interpolation.swingOut));
        }
    }


    /**
     * num multiplies the day's coins (1 plain, 2 video); video tells setBg whether coins will
     * still fly, so the panel does not leave at once.
     */
    private void saveData(int num,final boolean video){
        if(GameData.getBooleanDefTrue("FirstLog")){
            GameData.setBoolean("FirstLog",false);
        }



        int dayCoins=curdayActor.getScore();//存金币
        // Claiming day 7 sets curday to 8, which wraps to 1 below.
        curday++;
        if(curday==8){//不领就没了
            curday=1;

            // On wrap, rebuilds the stored "dailySkin" list from the entries that were not placed
            // in this week's slots, joined by commas with the trailing comma dropped. For example,
            // entries A,B,C where only B had a slot store "A,C".
            String remember="";
            for (int i=0;i<dailySkin.length;i++){
                if(dailySkin[i]=="")continue;
                if(dailySkin[i].equals(""))continue;

                String daySkin=dailySkin[i].length()<7?"ball"
                        +GameData.getBallData(Integer.valueOf(dailySkin[i].substring(4))).skinId
                        :"player"
                        +GameData.getPlayerData(Integer.valueOf(dailySkin[i].substring(6))).skinId;//拿每一个的表示

                if(daySkins.containsValue(daySkin))continue;//属于1-8天内开放解锁的，最后一天没领就没了，不放在DailySkin里

                remember+=dailySkin[i]+",";//属于后台单独开放的皮肤，这里就先存着
            }

           GameData.setString("dailySkin",remember.length()>0?remember.substring(0,remember.length()-1):"");
        }
        GameData.setInteger("day",curday); //当前第几天
        // totalday counts every claim and drives the target-day window in createDays.
        GameData.setInteger("totalday",GameData.getIntegerDefZero("totalday")+1);

        GameData.setBoolean("todayReward",true);//今日领取了
        setNext();//明日奖励时间
        curdayActor.setBg(video);//mark the current day as claimed


        //当前天没有金币奖励
        if(curDayX==0||curDayY==0){

            // The day's skin, "ball"/"player" followed by its skinId, is the one put on.
            String target=daySkins.get(curdayActor.theDay);
            if(target.length()<7){


                // Equips the ball and persists the choice; player skins are handled the same way
                // below.
                Config_Game.curBallId=Integer.valueOf(target.substring(4));

                GameData.setInteger("chooseBall",Config_Game.curBallId);

            }else {
                Config_Game.curPlayerId=Integer.valueOf(target.substring(6));
                GameData.setInteger("choosePlayer",Config_Game.curPlayerId);
            }
        }



        float coinY= userScore.getY(Align.center)+140,coinX= userScore.getX(Align.right)- userScore.getScaleX()*252;//经历了缩放，从screen转到scoreX
        // The coin destination is taken in this panel's coordinates and converted into those of
        // group, which may be scaled, so it matches curDayX and curDayY.
        Vector2 vector= new Vector2();
        vector.set(coinX,coinY);
        group.parentToLocalCoordinates(vector);
        coinX=vector.x;coinY=vector.y;

        // On a coin day, num times the day's coins fly from the coin icon; for example, day 3
        // doubled gives 55*2 = 110. On a skin day, coins fly from the tile centre only after the
        // video, and the exit then comes from CoinUtil's end.
        if((curDayX!=0&&curDayY!=0)){
            addCoin(dayCoins*num,curDayX,curDayY,coinX,coinY);

        }else {
            if(videoFinish){
                curDayX=curdayActor.getX()+curdayActor.getWidth()/2;
                curDayY=curdayActor.getY()+curdayActor.getHeight()/2;
                addCoin(dayCoins*num,curDayX,curDayY,coinX,coinY);
            }
        }
    }


    /**
     * Each update step adds the coins that landed and refreshes the score. end() returns to the main stage.
     */
    private void addCoin(int coin,float curX, float curY,float toX,float toY){
        // The coins are added to group, so start and target must be group-local.
        CoinUtil coinUtil =new CoinUtil(coin, curX,curY,toX,toY, new CoinUtil.CoinUtilListener() {
            @Override
            public void update(int amount) {
                userScore.setAnim();
                AudioProcess.playSound("coin");
                GameData.addCoin(amount);
                userScore.updateScore();
            }

            @Override
            public void end() {
                ((MainScreen) game.getScreen()).backMainStage();
            }
        });
        group.addActor(coinUtil);
    }





    //下一次可以领取的时间
    private void setNext(){
        // Takes the date one day ahead, keeps its yyyy-MM-dd part and parses it back at 00:00:00,
        // giving the start of tomorrow in the default time zone whatever the claim time. If
        // parsing fails, the error is printed and the next reward time is not set.
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH,1);
        Date date=calendar.getTime();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String midnight=simpleDateFormat.format(date).substring(0,10)+" 00:00:00";
        try {
            GameData.setNextRewardTime(simpleDateFormat.parse(midnight).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
    }


    @Override
    public boolean close() {
        // In standard mode, closing returns to the settings view just as the back button does; the
        // method always returns true.
        super.close();
        if(back!=null){
            ((MainScreen) game.getScreen()).setting();

        }
        return true;
    }

    /**
     * One tile of the grid. Its look depends on whether the day is before, at or after curday, and
     * the tile for curday registers itself as curdayActor.
     */
    private class Days extends Group{
        private int score;
        private ChangableBg bg;
        private TextureRegion stateimg,rewardimg;
        private Image state,reward;
        private Skin skin;

        private int theDay;
        private DailyScore dailyScore;
        private Label dayLabel;



        public Days(int day, int curday,int score){
            // disBg3 marks claimed days; setBg switches today's tile to the same region after a
            // claim.
            bg=new ChangableBg(day< curday?Resources.findRegion("disBg3"):day==curday?Resources.findRegion("disBg8"):Resources.findRegion("disBg1"));
            if(day<curday){
                stateimg=Resources.findRegion("iconRightsmall");
            }else if(day==curday){
                stateimg=null;
                curdayActor=this;
            }else {
                stateimg=null;
            }

            this.score=score;
            theDay=day;
            rewardimg=Resources.findRegion("smallCoin");


            Label.LabelStyle scoreStyle=new Label.LabelStyle();
            scoreStyle.font=Resources.manager.get("font/pink_60.fnt");
            dayLabel=new Label("DAY"+day,scoreStyle);
            dayLabel.setAlignment(Align.left);

            addActor(bg);
            addActor(dayLabel);

        }


        /**
         * Called from setPosition, so it relies on the size set earlier. Past days show a check
         * with the skin or a bare coin; today and later show the skin with a new-ball or
         * new-player tag, or the coin with its +score label.
         */
        private void init(){
            if(stateimg!=null){
                //已领取的天
                state=new Image(stateimg);
                state.setPosition(bg.getWidth()/2f-state.getWidth()/2,state.getHeight()/4);
                addActor(state);


                if(daySkins.containsKey(theDay)){
                    String target=daySkins.get(theDay);
                    boolean isPlayer=target.length()>=7;

                    int id=Integer.valueOf(isPlayer?target.substring(6):target.substring(4));
                    TextureRegion skinimg=isPlayer?null:Resources.getBallSkin(id);

                    skin=new Skin(id,skinimg,isPlayer,true);
                    skin.setPosition(getWidth()/2f-skin.getWidth()/2,getHeight()/2f-skin.getHeight()*2/5f);
                    addActor(skin);


                }else {
                    //没有皮肤奖励则显示金币
                    reward=new Image(rewardimg);
                    reward.setSize(rewardimg.getRegionWidth(),rewardimg.getRegionHeight());
                    reward.setPosition(getWidth()/2f- reward.getWidth()/2,getHeight()/2f-reward.getHeight()*2/5f);
                    addActor(reward);

                }

            }else {
                //当前及之后的天

                if(daySkins.containsKey(theDay)){

                    String target=daySkins.get(theDay);
                    boolean isPlayer=target.length()>=7;

                    int id=Integer.valueOf(isPlayer?target.substring(6):target.substring(4));
                    TextureRegion skinimg=isPlayer?null:Resources.getBallSkin(id);

                    skin=new Skin(id,skinimg,isPlayer,true);
                    skin.setPosition(getWidth()/2f-skin.getWidth()/2,getHeight()/2f-skin.getHeight()*2/5f);
                    addActor(skin);



                    state=new Image(Resources.findRegion(isPlayer?"textNpla":"textNbal"));
                    // The player and ball tags sit at different heights, 0.75 or 1.2 times the tag
                    // height.
                    state.setPosition(bg.getWidth()/2f-state.getWidth()/2,isPlayer? (state.getHeight()*1.5f)/2:state.getHeight()*1.2f);
                    addActor(state);



                }else {

                    reward=new Image(rewardimg);
                    reward.setSize(rewardimg.getRegionWidth(),rewardimg.getRegionHeight());
                    reward.setPosition(getWidth()/2f- reward.getWidth()/2,getHeight()/2f-reward.getHeight()*2/5f);
                    addActor(reward);


                    dailyScore=new DailyScore(score);
                    dailyScore.setPosition(bg.getWidth()/2-20,80, Align.center);

                    addActor(dailyScore);

                }

            }
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);
            bg.setSize(width,height);
        }

        @Override
        public void setPosition(float x, float y) {
            super.setPosition(x, y);

            // Placed here because it depends on the height, known only after setSize.
            dayLabel.setPosition(35,getHeight()-25,Align.topLeft);

            init();

        }

        @Override
        public void draw(Batch batch, float alpha) {
            super.draw(batch, alpha);

        }

        /**
         * Turns today's tile into a claimed one: the tag (skin day) or score label (coin day)
         * shrinks away over 0.3 s while a check icon grows in over 0.5 s. Today always has one of
         * the two, since init creates the tag exactly for skin days and the score label otherwise.
         */
        public void setBg(boolean video){
            bg.setRegion(Resources.findRegion("disBg3"));
            bg.setSize(getWidth(),getHeight());

            if(daySkins.containsKey(theDay)){
                state.setOrigin(Align.center);
                state.addAction(Actions.scaleTo(0,0,0.3f));
            }else {
                dailyScore.setOrigin(Align.center);
                dailyScore.addAction(Actions.scaleTo(0,0,0.3f));
            }



            state=new Image(Resources.findRegion("iconRightsmall"));
            addActor(state);
            state.setOrigin(Align.center);
            state.setScale(0,0);
            state.setPosition(bg.getWidth()/2f-state.getWidth()/2,state.getHeight()/4);

            state.addAction(Actions.sequence(Actions.scaleTo(1,1,0.5f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Leaves only when no coins will fly, that is on a skin day without the video;
                    // otherwise CoinUtil's end closes the panel.
                    if((curDayX==0||curDayY==0)&&(!video)){
                        //只claim不double,则出去
                        ((MainScreen) game.getScreen()).backMainStage();
                    }
                }
            })));
        }

        public int getScore(){
            return score;
        }

        /**
         * Returns 0 when the tile shows a skin; createDays and saveData read 0 as "no coin
         * reward".
         */
        public float getCoinX(){
            return reward==null?0:reward.getX();
        }
        public float getCoinY(){
            return reward==null?0:reward.getY();
        }
    }



    /**
     * A plus icon with the score label 80 to its right; its width is the plus width plus the
     * label's preferred width.
     */
    private class DailyScore extends Group{
        private Image plus;
        public DailyScore(int score){
            Label scoreLabel=Resources.createLabel("font/coin_num_m.fnt",""+score);
            scoreLabel.setSize(80,80);
            scoreLabel.setAlignment(Align.center);
            scoreLabel.setX(80);

            plus=new Image(Resources.findRegion("add"));

            addActor(plus);addActor(scoreLabel);
            setSize(plus.getWidth()+scoreLabel.getPrefWidth(),80);

        }
    }
}
