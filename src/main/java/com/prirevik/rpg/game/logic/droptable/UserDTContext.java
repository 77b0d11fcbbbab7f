package com.prirevik.rpg.game.logic.droptable;

import com.prirevik.common.droptable.DropTableContext;
import com.prirevik.rpg.game.objects.IUser;

/**
 * The context of a drop table roll made for a user: the table's variables read the user's state.
 */
public class UserDTContext extends DropTableContext {

    /**
     * The user whose state the table's variables read, fixed for the life of the context.
     */
    private final IUser<?> user;

    public UserDTContext(IUser<?> user) {
        this.user = user;
    }

    public IUser<?> getUser() {
        return user;
    }
}
