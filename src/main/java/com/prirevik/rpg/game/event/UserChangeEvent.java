/*
 * Records which property of a user changed, along with the team level the user had before the
 * change. The user is the event source.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserProperty;

/**
 * A property of a user changed.
 */
public class UserChangeEvent extends Event {
    private IUser user;
    private UserProperty property;
    /**
     * Has no setter, so only the three-argument constructor can give it a value; events built with
     * the setters keep 0.
     */
    private int prevTeamLevel;

    public UserChangeEvent() {
    }

    public UserChangeEvent(IUser user, UserProperty property, int prevTeamLevel) {
        this.user = user;
        this.property = property;
        this.prevTeamLevel = prevTeamLevel;
    }

    public IUser getUser() {
        return this.user;
    }

    public UserProperty getProperty() {
        return this.property;
    }

    public int getPrevTeamLevel() {
        return this.prevTeamLevel;
    }

    public UserChangeEvent setUser(IUser user) {
        this.user = user;
        return this;
    }

    public UserChangeEvent setProperty(UserProperty property) {
        this.property = property;
        return this;
    }

    @Override
    public Object getEventSource() {
        // Null until a user is given, through the constructor or setUser.
        return this.user;
    }

    @Override
    public void reset() {
        super.reset();
        this.user = null;
        this.property = null;
        this.prevTeamLevel = 0;
    }
}
