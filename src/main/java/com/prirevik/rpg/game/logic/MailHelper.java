/*
 * Handles a user's mailbox: looking up messages by ID, opening them, collecting their attachments
 * and deleting them, plus two fixed classifications of mail types. Every ID-based action goes
 * through findMessage, which scans the user's messages and throws MAIL_MESSAGE_NOT_FOUND when no
 * ID matches. markOpened and takeAttachments then delete non-persistent messages through
 * deleteMessage once nothing is left to do with them. Collected attachments go to RewardHelper
 * together with reason strings read from the message's extra data, with defaults filled in when
 * absent.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.game.objects.IMailMessage;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.MailExtraDataType;
import com.prirevik.rpg.network.messages.MailType;
import com.prirevik.rpg.util.localization.ClientErrorCode;

/**
 * Helper for mail stuff
 */
public class MailHelper {

    /**
     * Rewards from the types listed below can be collected without opening the message first;
     * every other type returns false.
     */
    public static boolean canCollectWithoutReading(MailType type) {

        switch (type) {
            case VIP_BONUS_DIAMONDS:
            case FIGHT_PIT_REWARDS:
            case FIGHT_PIT_NEW_BEST:
            case FIGHT_PIT_DEFENSE:
            case FIGHT_PIT_DEFEAT:
            case VIP_FREE_ITEM:
            case MERCENARY_HIRED:
            case MERCENARY_NOT_HIRED:
            case CRYPT_RAID_REWARDS:
            case COLISEUM_DEFENSE:
            case COLISEUM_DEFEAT:
            case COLISEUM_REWARDS:
            case GUILD_WAR_BATTLE_REWARDS:
            case CONTEST_PROGRESS_REWARD:
            case CONTEST_RANK_REWARD:
                return true;
            default:
                return false;
        }
    }

    public static void deleteMessage(long mailID, IUser<?> user) throws ClientErrorCodeException {

        // findMessage already throws MAIL_MESSAGE_NOT_FOUND when no ID matches, so the null check
        // below only covers a null entry returned from the collection.
        IMailMessage message = findMessage(mailID, user);
        if (message == null) {
            throw new ClientErrorCodeException(ClientErrorCode.MAIL_MESSAGE_NOT_FOUND);
        }
        message.delete(false);
    }

    public static IMailMessage findMessage(long mailID, IUser<?> user) throws ClientErrorCodeException {

        
        // Linear scan in the collection's iteration order; the first message with a matching ID is
        // returned, so a duplicate ID resolves to the earliest one.
        for (IMailMessage message : user.getMailMessages()) {
            if (message.getID() == mailID) {
                return message;
            }
        }
        
        throw new ClientErrorCodeException(ClientErrorCode.MAIL_MESSAGE_NOT_FOUND);
    }

    public static boolean hasNewMail(IUser<?> user) {

        // A ClientErrorCodeException while reading the messages is reported as "no new mail"
        // rather than passed to the caller.
        try {
            for (IMailMessage mail : user.getMailMessages()) {
                if (!mail.isOpened()) {
                    return true;
                }
            }
        }
        catch (ClientErrorCodeException e) {
            return false;
        }

        return false;
    }

    /**
     * Returns true only for the listed types; any type not named falls to default and is not
     * priority.
     */
    public static boolean isPriority(MailType type) {
        switch (type) {
            case GLOBAL:
            case SYSTEM_MESSAGE:
            case VIP_BONUS_DIAMONDS:
            case VIP_FREE_ITEM:
            case VIP_TRIAL:
            case PROMO_CODE_REWARD:
            case PROMO_CODE_MONEY:
            case NEW_USER_TIPS:
            case NEW_USER_WELCOME:
            case NEW_USER_REWARDS:
            case SPECIAL_EVENT_TEAM_LEVEL_CHALLENGE:
            case CONTEST_RANK_REWARD:
            case CONTEST_PROGRESS_REWARD:
            case SPECIAL_EVENT_FIRST_DAILY_PURCHASE:
            case GUILD_GIFT_REWARD:
                return true;
            default:
                return false;
        }
    }

    public static void markOpened(long mailID, IUser<?> user) throws ClientErrorCodeException {
        // Resolves the ID first, so an unknown ID throws before anything is marked.
        markOpened(findMessage(mailID, user), user);
    }

    public static void markOpened(IMailMessage message, IUser<?> user) throws ClientErrorCodeException {
        
        message.setOpened(true);
        
        // A non-persistent message with no attachments is deleted as soon as it is opened. One
        // that still has attachments stays until takeAttachments collects them. deleteMessage
        // looks the message up again by its ID.
        if (!message.isPersistent() && !message.getAttachments().iterator().hasNext()) {
            deleteMessage(message.getID(), user);
        }
    }

    public static void takeAttachments(long mailID, IUser<?> user) throws ClientErrorCodeException {
        takeAttachments(findMessage(mailID, user), user);
    }

    public static void takeAttachments(IMailMessage message, IUser<?> user) throws ClientErrorCodeException {
        
        String reason = message.getExtraData(MailExtraDataType.REASON);
        String reasonSub1 = message.getExtraData(MailExtraDataType.REASON_SUB_1);
        String reasonSub2 = message.getExtraData(MailExtraDataType.REASON_SUB_2);

        // Missing extra data falls back to defaults. For example, a FIGHT_PIT_REWARDS mail with no
        // REASON entry is reported with reason "FIGHT_PIT_REWARDS", sub-reason "mail attachment"
        // and an empty second sub-reason.
        if (reason == null) {
            reason = message.getType().name();
        }

        if (reasonSub1 == null) {
            reasonSub1 = "mail attachment";
        }

        if (reasonSub2 == null) {
            reasonSub2 = "";
        }

        // The boolean flag passed to giveRewards is true only for VIP_BONUS_DIAMONDS mails.
        RewardHelper.giveRewards(user, message.getAttachments(), message.getType() == MailType.VIP_BONUS_DIAMONDS, reason, reasonSub1, reasonSub2);
        
        // Persistent messages are kept after collection; all others are removed once their rewards
        // have been given.
        if (!message.isPersistent()) {
            deleteMessage(message.getID(), user);
        }
    }
}
