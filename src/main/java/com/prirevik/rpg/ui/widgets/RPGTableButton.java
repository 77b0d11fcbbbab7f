/*
 * Button that places a Table in the inherited content stack so callers can lay out children in it.
 * The table's padding is set in one of two ways: it copies the background image's insets once at
 * construction, or it reads the button's current background on every layout through the proxy
 * values. Preferred size follows the table only when a subclass makes shrinkToTable return true.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Class that adds a table to all RPG buttons, making it easier to build complex buttons.
 * 
 *
 */
public class RPGTableButton extends RPGButton {
	protected Table table;
	
	public RPGTableButton(Drawable backgroundImage) {
		this(backgroundImage, null, true);
	}
	
	public RPGTableButton(Drawable backgroundImage, Drawable downBackgroundImage) {
		this(backgroundImage, downBackgroundImage, true);
	}
	
	public RPGTableButton(Drawable backgroundImage, Drawable downBackgroundImage, boolean useBackgroundPadding) {
		super(backgroundImage, downBackgroundImage);
		// Runs after RPGButton has created contentStack, which createUI then adds the table to.
		createUI(backgroundImage, useBackgroundPadding);
	}
	
	private void createUI(Drawable backgroundImage, boolean useBackgroundPadding) {
		table = new Table();
		
		if(useBackgroundPadding) {
			if(backgroundImage != null) {
				// Fixed padding, so later background changes do not update it; a null background
				// leaves the table unpadded.
				table.pad(backgroundImage.getTopHeight(), backgroundImage.getLeftWidth(), backgroundImage.
					getBottomHeight(), backgroundImage.getRightWidth());
			}
		} else {
			// Each proxy reads this button's background whenever the table lays out, and returns 0
			// while there is none.
			table.pad(new ProxyTopPadValue(this),new ProxyLeftPadValue(this),new ProxyBottomPadValue(this),new ProxyRightPadValue(this));
		}
		
		contentStack.add(table);
	}
	
	/**
	 * Retrieves a child in the table, searching by name.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Actor> T getChild(Class<T> clazz, String name) {
		SnapshotArray<Actor> actors = table.getChildren();
		
		Actor child = null;
		// begin() returns a snapshot so the children may change during the loop, and end() must
		// follow to release it. Only direct children of the table are searched, and the first
		// match wins.
		for(Actor actor : actors.begin()) {
			// The snapshot array can be longer than the child count; the unused slots are null.
			if(actor == null) {
				break;
			}
			String actorName = actor.getName();
			if(actorName != null && actorName.equals(name)) {
				child = actor;
				break;
			}
		}
		
		actors.end();
		
		// Returns null when no child has the name; the cast is unchecked, so a type mismatch only
		// surfaces where the caller uses the result.
		return (T)child; 
	}
	
	@Override
	public float getPrefHeight() {
		if(shrinkToTable()) {
			return table.getPrefHeight();
		}
		
		return super.getPrefHeight();
	}

	@Override
	public float getPrefWidth() {
		if(shrinkToTable()) {
			return table.getPrefWidth();
		}
		
		return super.getPrefWidth();
	}
	
	public Stack getStack() {
	    return contentStack;
	}
	
	/**
	 * @return Retrieves the table used to hold all the children.
	 */
	public Table getTable() {
		return table;
	}
	
	/**
	 * @return Whether this button should shrink and expand according to the size of the table.
	 */
	protected boolean shrinkToTable() {
		// Returns false here, so both preferred sizes come from the button itself.
		return false;
	}

	/**
	 * The four proxies differ only in which inset of the target's background they return.
	 */
	public static class ProxyBottomPadValue extends Value {
		private Table target;
		
		ProxyBottomPadValue(Table target) {
			this.target = target;
		}

		@Override
		public float get(Actor context) {
			Drawable background = target.getBackground();
			if(background == null) {
				return 0;
			}
			return background.getBottomHeight();
		}
	}

	public static class ProxyLeftPadValue extends Value {
		private Table target;
		
		ProxyLeftPadValue(Table target) {
			this.target = target;
		}

		@Override
		public float get(Actor context) {
			Drawable background = target.getBackground();
			if(background == null) {
				return 0;
			}
			return background.getLeftWidth();
		}
	}

	public static class ProxyRightPadValue extends Value {
		private Table target;
		
		ProxyRightPadValue(Table target) {
			this.target = target;
		}

		@Override
		public float get(Actor context) {
			Drawable background = target.getBackground();
			if(background == null) {
				return 0;
			}
			return background.getRightWidth();
		}
	}

	public static class ProxyTopPadValue extends Value {
		private Table target;
		
		ProxyTopPadValue(Table target) {
			this.target = target;
		}

		@Override
		public float get(Actor context) {
			Drawable background = target.getBackground();
			if(background == null) {
				return 0;
			}
			return background.getTopHeight();
		}
	}
}
