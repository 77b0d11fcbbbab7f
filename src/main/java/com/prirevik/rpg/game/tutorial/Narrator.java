/*
 * Holds one piece of tutorial narration: its screen location, its text, an optional narrator type,
 * a display state and a close callback.
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.ui.widgets.NarratorView;

public class Narrator {
   private NarratorView.NarratorCloseCallback closeCallback;
   private final NarratorLocation location;
   private final NarratorType narratorType;
   /**
    * Null until setState is called. Only the state and the close callback can change after
    * construction.
    */
   private NarratorState state;
   private final String text;

   /**
    * This constructor leaves the narrator type null.
    */
   public Narrator(NarratorLocation location, String text) {
      this.location = location;
      this.text = text;
      this.narratorType = null;
   }

   public Narrator(NarratorLocation location, String text, NarratorType narratorType) {
      this.location = location;
      this.text = text;
      this.narratorType = narratorType;
   }

   public NarratorView.NarratorCloseCallback getCloseCallback() {
      return this.closeCallback;
   }

   public NarratorLocation getLocation() {
      return this.location;
   }

   public NarratorType getNarratorType() {
      return this.narratorType;
   }

   public NarratorState getState() {
      return this.state;
   }

   public String getText() {
      return this.text;
   }

   /**
    * Returns this, so the callback can be set in the same expression that creates the narrator.
    */
   public Narrator setCloseCallback(NarratorView.NarratorCloseCallback closeCallback) {
      this.closeCallback = closeCallback;
      return this;
   }

   public void setState(NarratorState state) {
      this.state = state;
   }
}
