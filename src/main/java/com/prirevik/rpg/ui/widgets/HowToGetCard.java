/*
 * Draws a clickable row card with an icon, title, description and, for unlocked campaign levels, a
 * chevron and stamina cost, all supplied by a LinkAdapter. createUI builds the cells once;
 * setAdapter later swaps only the icon, texts and text colours. Each frame, act shows a highlight
 * overlay while pressed and, for elite campaign levels, appends the user's used and maximum daily
 * chances to the title. A click calls the adapter's onActivate, and a null adapter leaves the card
 * blank and inert.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.campaign.CampaignLevel;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.DailyActivityHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

public class HowToGetCard extends Table {
    
    /**
     * Read once at construction; unlock checks and daily chances come from this user.
     */
    protected User user;
    
    protected LinkAdapter data;
    
    protected RPGSkin skin;
    private Table textTable;
    protected RPGImage icon;
    protected Label title;
    protected Label description;
    private Image chevron;
    private Label staminaCostLabel;
    private Image stamina;
    private float iconWidth;
    private float iconHeight;
    private int titleFontSize;
    private int descFontSize;
    private Image highlight;
    /**
     * Kept so act can poll isPressed to drive the highlight.
     */
    private ClickListener listener;
    
    public interface LinkCardListener {
        public void linkCardClicked(LinkAdapter link);
    }
    
    /**
     * Supplies everything the card shows; a non-null getCampaignLevel makes the card a campaign
     * level, enabling lock checks, stamina cost and elite chances.
     */
    public interface LinkAdapter {
        String getIconName();
        String getTitle();
        String getDescription();
        boolean isLocked();
        CampaignLevel getCampaignLevel();
        void onActivate();
        default boolean isCampaignLevel() { return getCampaignLevel() != null; }
    }
    
    public HowToGetCard(RPGSkin skin, LinkAdapter data) {
        // Defaults to an icon 10% of screen width by 10% of height, with 16 and 14 point fonts.
        this(skin, data, UIHelper.pw(10), UIHelper.ph(10), 16, 14);
    }
    
    public HowToGetCard(RPGSkin skin, LinkAdapter data, float iconWidth, float iconHeight, int titleFontSize, int descFontSize) {
        this.user = RPG.app.getYourUser();
        this.skin = skin;
        this.data = data;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.titleFontSize = titleFontSize;
        this.descFontSize = descFontSize;
        this.createUI();
    }
    
    private void createUI() {
        
        this.setBackground(new BackgroundDrawable(skin.getRegion("base/textures/panel_how_to_get")));
        this.chevron = new Image(this.skin.getDrawable("common/common/chevron_how_to_get"));
        this.title = Styles.createLabel(this.data == null ? "" : this.data.getTitle(), Style.Fonts.Swanse_Shadow, this.titleFontSize, "white");
        this.title.setWrap(true);
        this.description = Styles.createLabel(this.data == null ? "" : this.data.getDescription(), Style.Fonts.Swanse_Shadow, this.descFontSize, "orange");
        this.description.setWrap(true);
        
        if(this.data == null) {
            icon = new RPGImage(null, Scaling.fit);
        }
        else if( this.data.isCampaignLevel() ) {
            // Campaign levels get a fixed tower icon here instead of getIconName.
            icon = new RPGImage(this.skin.getDrawable("base/campaign/intact_tower"), Scaling.fit);
        }
        else {
            icon = new RPGImage(this.skin.getDrawable(this.data.getIconName()), Scaling.fit);
        }
        icon.setAlign(8);
        this.highlight = new Image(this.skin.getDrawable("base/borders/border_highlight"));

        this.textTable = new Table();
        textTable.add(title).expandX().fillX();
        textTable.row();
        textTable.add(description).expandX().fillX();
        
        this.add(icon).size(this.iconWidth, this.iconHeight);
        this.add(textTable).expandX().fillX();
        
        boolean locked = false;
        CampaignLevel level = data == null ? null : data.getCampaignLevel();
        if (level != null) {
            // Locked levels skip the chevron and stamina cost below.
            locked = !CampaignHelper.isLevelUnlocked( (IUser) this.user, level.getCampaignType(), level.getChapter(), level.getLevel() );
        }
        if( !locked ) {
            this.add(this.chevron).size(UIHelper.dp(15)).padRight(UIHelper.dp(-5)).padLeft(UIHelper.dp(-10));
            if (this.data != null && this.data.isCampaignLevel()) {
                staminaCostLabel = Styles.createLabel(UIHelper.formatNumber( CampaignStats.getStaminaCost( this.data.getCampaignLevel().getCampaignType(), this.data.getCampaignLevel().getChapter(), this.data.getCampaignLevel().getLevel() ) ), Style.Fonts.Klepto_Shadow, 16, Colors.get( "white" ));
                stamina = new Image(skin.getDrawable( UIHelper.getResourceIcon( ResourceType.STAMINA ) ),Scaling.fit);
                Table staminaTable = new Table();
                staminaTable.add(stamina).size(UIHelper.dp(15));
                staminaTable.add(staminaCostLabel).padTop(UIHelper.dp(-4)).padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(-2));
                
                // The negative left padding pulls the stamina cost back over the preceding cells
                // so it stays inside the card.
                this.add(staminaTable).size(UIHelper.dp(10)).padLeft(UIHelper.dp(-40)).padRight(UIHelper.dp(10));
            }  

        }

        this.setTouchable(Touchable.enabled);
        this.listener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A card with no adapter ignores clicks.
                if (HowToGetCard.this.data == null) return;
                HowToGetCard.this.data.onActivate();      
            }
        };
        this.addListener(this.listener);
        // Added as a plain actor, not a cell, so the table does not place it; layout sizes it over
        // the whole card, and adding it last draws it on top.
        this.addActor(this.highlight);
        this.pad(UIHelper.dp(4));
    }
    
    @Override
    public void act(float delta) {
        
        super.act(delta);
        this.highlight.setVisible(this.listener.isPressed());
                
        if (this.data != null && this.data.isCampaignLevel()) {
            if ( this.data.getCampaignLevel().getCampaignType() == CampaignType.ELITE ) {
                // The key identifies the level for both the used count and the daily maximum.
                String key = CampaignStats.getKeyForLevel(this.data.getCampaignLevel().getCampaignType(), this.data.getCampaignLevel().getChapter(), this.data.getCampaignLevel().getLevel());
                int chances = this.user.getDailyChances(key);
                int maxDailyChances = DailyActivityHelper.getMaxDailyChances((IUser) RPG.app.getYourUser(), key);
                
                boolean locked = false;
                CampaignLevel level = data.getCampaignLevel();
                if (level != null) {
                    locked = !CampaignHelper.isLevelUnlocked( (IUser) this.user, level.getCampaignType(), level.getChapter(), level.getLevel() );
                }
                if( locked ) {
                    // The title is rebuilt from getTitle each frame, so the suffix never piles up;
                    // the [gray]...[] markup greys it while the level is locked, otherwise it is
                    // pink.
                    this.title.setText(data.getTitle() + " [gray]" + Strings.CUSTOM_FRACTION.format(chances, maxDailyChances, "gray") + "[]");
                }
                else {
                    this.title.setText(data.getTitle() + " " +Strings.CUSTOM_FRACTION.format(chances, maxDailyChances, "pink"));
                }
                
            }
        }
        else {
            this.highlight.setVisible(this.listener.isPressed());
        }
    }
    
    @Override
    public void layout() {
        super.layout();
        
        // Move the text left over the part of the icon cell the image does not fill
        float adjustX = this.icon.getWidth() - this.icon.getImageWidth() - UIHelper.dp(4);
        // Example: a 100px icon cell drawing a 60px image, with dp(4) at 4px, moves the text 36px
        // left.
        textTable.setX(textTable.getX() - adjustX);

        // Runs after super.layout so the highlight covers the card's final size.
        this.highlight.setBounds(0f, 0f, this.getWidth(), this.getHeight());
    }
    
    /**
     * Only the icon, texts and colours change; the chevron and stamina cells from createUI stay as
     * built for the first adapter.
     */
    public void setAdapter(LinkAdapter ad) {
        this.data = ad;
        if(this.data != null) {
            this.icon.setDrawable(this.skin.getDrawable(this.data.getIconName()));
            this.title.setText(this.data.getTitle());
            this.description.setText(this.data.getDescription());
            if (this.data.isCampaignLevel()) {
                CampaignLevel level = this.data.getCampaignLevel();
                boolean unlocked = CampaignHelper.isLevelUnlocked( (IUser) this.user, level.getCampaignType(), level.getChapter(), level.getLevel() );
                if(unlocked) {
                    title.getStyle().fontColor = Colors.get("white");
                    description.getStyle().fontColor = Colors.get("orange");
                } else {
                    // Locked campaign levels replace the icon with a lock and grey out both
                    // labels.
                    icon.setDrawable(skin.getDrawable("base/chests/lock"));
                    title.getStyle().fontColor = Colors.get("gray");
                    description.getStyle().fontColor = Colors.get("gray");
                }
            }
        }
        else {
            // Passing null blanks the card, and act and clicks then skip the adapter.
            this.icon.setDrawable(null);
            this.title.setText("");
            this.description.setText("");
        }
    }
}
