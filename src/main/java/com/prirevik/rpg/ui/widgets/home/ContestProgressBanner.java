/*
 * Shows a home-screen banner that promotes contest progress with an animated star. The constructor
 * stacks a star area and a two-line title and detail table into the inherited banner stack, then
 * fades that stack in. animateIn hides the banner until maxDelay passes, then brings it in while
 * the star spins and slides. It later reveals the star fill, plays a particle flash and pulses the
 * detail label without end. A tap opens the contests screen for the user's current contest, and
 * act forces the banner visible every frame.
 */
package com.prirevik.rpg.ui.widgets.home;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.ClientContestData;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.ContestsScreen;
import com.prirevik.rpg.util.UIHelper;

import org.apache.commons.lang.math.RandomUtils;

public class ContestProgressBanner extends MainMenuTextBanner {
   private Label detail;
   private Table labelTable;
   private Table starImageTable;
   RPGSkin skin;

   public ContestProgressBanner(RPGSkin skin) {
      super(skin, "", 16, "white");
      this.skin = skin;
      WrappedLabel titleLabel = Styles.createLabel(Strings.CONTEST_PROGRESS_BANNER, Style.Fonts.Klepto_Shadow, 16, "bright_blue");
      this.detail = Styles.createLabel(Strings.CONTEST_PROGRESS_BANNER_DETAILS, Style.Fonts.Klepto_Shadow, 14, "white");
      this.starImageTable = new Table();
      this.labelTable = new Table();
      // Both lines share the same 50dp left pad so they align, and the detail line's negative top
      // pad pulls it closer under the title.
      this.labelTable.add(titleLabel).padLeft(UIHelper.dp(50.0F));
      this.labelTable.row();
      this.labelTable.add(this.detail).padTop(UIHelper.dp(-3.0F)).padLeft(UIHelper.dp(50.0F));
      this.bannerStack.addActor(this.starImageTable);
      this.bannerStack.add(this.labelTable);
      this.doNotShowStackBackground();
      // The stack starts fully transparent and is tweened with type 3 to the value 1.0 over 0.75
      // s.
      this.bannerStack.getColor().a = 0.0F;
      Tween tween = Tween.to(this.bannerStack, 3, 0.75F).target(1.0F);
      RPG.app.getTweenManager().add((aurelienribon.tweenengine.BaseTween) tween);
   }

   public void animateIn(float maxDelay, boolean playSound) {
      // Stops only tweens whose target is this banner itself; the tweens created below target the
      // banner stack, the star parts or the detail label.
      RPG.app.getTweenManager().killTarget(this);
      final Stack starStack = new Stack();
      final Image starBase = new Image(this.skin.getDrawable("base/enchanting/star_base"));
      final Image starFill = new Image(this.skin.getDrawable("base/enchanting/star_fill"), Scaling.fit);
      Table starBaseTable = new Table();
      starBaseTable.add(starBase).size(UIHelper.dp(40.0F));
      Table starFillTable = new Table();
      starFillTable.add(starFill).size(UIHelper.dp(40.0F));
      // The fill stays hidden until the callback at 0.9 + maxDelay seconds shows it over the base.
      starFill.setVisible(false);
      starStack.setOrigin(UIHelper.pw(-115.0F), UIHelper.pw(-115.0F));
      final ParticleEffectContainer flash = new ParticleEffectContainer(ParticleType.contests_meterSparkle);
      flash.setEffectScale(1.5F);
      // The flash is paused here and played only when the fill appears.
      flash.pause();
      starStack.add(starBaseTable);
      starStack.add(starFillTable);
      starStack.add(flash);
      // The base rotates about its own center, which is half of the 40dp star size on each axis.
      starBase.setOrigin(UIHelper.dp(40.0F) / 2.0F, UIHelper.dp(40.0F) / 2.0F);
      starStack.setX(UIHelper.pw(-10.0F));
      starStack.setY(-UIHelper.dp(22.0F));
      // Each call adds a new star stack to starImageTable.
      this.starImageTable.addActor(starStack);
      // Keeps the banner transparent and at UIHelper.ph(115.0F) until the scheduled runnable
      // returns it to UIHelper.ph(0.0F) at full opacity.
      this.getColor().a = 0.0F;
      this.setY(UIHelper.ph(115.0F));
      this.bannerStack.getColor().a = 0.0F;
      UIHelper.schedule(new Runnable() {
         @Override
         public void run() {
            ContestProgressBanner.this.setY(UIHelper.ph(0.0F));
            ContestProgressBanner.this.getColor().a = 1.0F;
            ContestProgressBanner.this.bannerStack.getColor().a = 0.0F;
            // The banner stack starts its fade 0.75 s after the banner itself reappears.
            Tween tween = Tween.to(ContestProgressBanner.this.bannerStack, 3, 0.75F).delay(0.75F).target(1.0F);
            RPG.app.getTweenManager().add((aurelienribon.tweenengine.BaseTween) tween);
            // The spin and the slide both last one second and use relative targets: 360 more on
            // the base and UIHelper.pw(8.5F) more on the stack.
            Tween starTween = Tween.to(starBase, 1, 1.0F).targetRelative(360.0F);
            RPG.app.getTweenManager().add((aurelienribon.tweenengine.BaseTween) starTween);
            Tween starStackTween = Tween.to(starStack, 4, 1.0F).targetRelative(UIHelper.pw(8.5F));
            RPG.app.getTweenManager().add((aurelienribon.tweenengine.BaseTween) starStackTween);
         }
      }, maxDelay);
      // For example, with maxDelay 0.5 the fill appears at 1.4 s, while the runnable scheduled
      // with 0.5 starts a one-second spin that runs until about 1.5 s.
      Tween starFillTween = Tween.call(new aurelienribon.tweenengine.TweenCallback() {
         public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
            starFill.setVisible(true);
            flash.play();
            // Type 3 tween on the detail label that moves by 0.5 relative and yoyos endlessly
            // (repeat -1), starting after a random delay of 0 to 0.5 s.
            Tween detailTween = Tween.to(ContestProgressBanner.this.detail, 3, 2.0F).delay(RandomUtils.nextFloat() * 0.5F).targetRelative(0.5F).repeatYoyo(-1, 0.0F);
            RPG.app.getTweenManager().add((aurelienribon.tweenengine.BaseTween) detailTween);
         }
      }).delay(0.9F + maxDelay);
      RPG.app.getTweenManager().add((aurelienribon.tweenengine.BaseTween) starFillTween);
   }

   @Override
   protected ButtonClickListener getButtonClickListener() {
      return new ButtonClickListener() {
         @Override
         public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
            // The overview tab is chosen before the contest lookup, so it is set even when no
            // contest is found.
            RPG.app.setContestTabOpen(ContestsScreen.ContestScreenTabState.OVERVIEW);
            ContestInfo info = SpecialEventsHelper.getContestForUser((IUser) RPG.app.getYourUser());
            if (info != null) {
               ((ClientContestData)RPG.app.getYourUser().getContestData().get(info.eventInfo.eventID)).setShouldShowProgressBanner(false);
               RPG.app.getScreenManager().pushScreen(new ContestsScreen(info));
            } else {
               // With no open contest, the tap shows a five-second notification instead.
               RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.CONTESTS_NO_OPEN_CONTESTS, 5.0F);
            }
         }
      };
   }

   @Override
   protected void updateVisibility() {
      // Always visible, unlike the inherited visibility rule.
      this.setVisible(true);
   }

   @Override
   public void act(float delta) {
      // Visibility is re-applied after each act, so the banner is turned back on every frame.
      super.act(delta);
      this.updateVisibility();
   }
}
