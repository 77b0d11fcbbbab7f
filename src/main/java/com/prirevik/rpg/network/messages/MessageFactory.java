/*
 * Turns an incoming message into a typed object by reading its name string first and then handing
 * the same reader to the constructor picked for that name. A static table is built once during
 * class initialization. It maps each accepted name, every one of which ends in "1", to a small
 * integer, and readMessage switches on that integer to choose the constructor. The table and the
 * switch must agree: a name works only when it is in the table and its number has a case. The
 * shared singleton holds no state beyond that table. Unknown names yield null rather than an
 * exception, while read failures surface as IOException.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.netcore.protocol.NetworkMessageFactory;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the NetworkMessageFactory contract through one shared object. readMessage keeps
 * nothing in fields between calls and consults only the static name table, so the same instance
 * can decode messages from any reader handed to it.
 */
public class MessageFactory implements NetworkMessageFactory {

    /**
     * Created eagerly during class initialization, so getInstance never returns null and needs no
     * locking or lazy check.
     */
    private static final MessageFactory instance;
    /**
     * Maps each accepted message name, exactly as read from the stream, to its case number in
     * readMessage. Keys are case-sensitive and values must be distinct, because two names sharing
     * a number would both build the class of that one case. A second put with an existing name
     * would quietly replace its earlier number.
     */
    private static final Map<String, Integer> messageIndex;

    static {
        // Building the instance before the table is filled causes no problem, because the private
        // constructor is empty and reads no static state. Other threads cannot use the class, and
        // so cannot call readMessage, until this whole block has finished.
        instance = new MessageFactory();
        // A plain HashMap is enough because it is written only inside this static block. The JVM
        // completes class initialization before other threads can use the class, so their later
        // get calls see every entry. Writing to the map anywhere else would give up that
        // guarantee.
        messageIndex = new HashMap<String, Integer>();
        // Numbers start at 0 and rise by one per entry, ending at 301, and each matches one case
        // label in readMessage. Only the name is read from the stream, never the number, so
        // renumbering stays inside this class as long as each put and its case change together.
        messageIndex.put("ClientInfo1", 0);
        messageIndex.put("ErrorReport1", 1);
        messageIndex.put("LoadTime1", 2);
        messageIndex.put("DownloadTime1", 3);
        messageIndex.put("UpdateClient1", 4);
        messageIndex.put("ChangeServer1", 5);
        messageIndex.put("SuccessResponse1", 6);
        messageIndex.put("ErrorResponse1", 7);
        messageIndex.put("ReferralTracking1", 8);
        messageIndex.put("UserInfo1", 9);
        messageIndex.put("BasicUserInfo1", 10);
        messageIndex.put("Avatar1", 11);
        messageIndex.put("PrivateUserInfo1", 12);
        messageIndex.put("MailMessage1", 13);
        messageIndex.put("GlobalMailMessagePerUserData1", 14);
        messageIndex.put("MerchantItemData1", 15);
        messageIndex.put("MerchantUpdate1", 16);
        messageIndex.put("PurchaseMerchantItem1", 17);
        messageIndex.put("ResourceUpdate1", 18);
        messageIndex.put("ItemUpdate1", 19);
        messageIndex.put("IAPVerificationRequest1", 20);
        messageIndex.put("IAPVerificationResponse1", 21);
        messageIndex.put("IAPCompletePurchase1", 22);
        messageIndex.put("AmazonVerificationRequest1", 23);
        messageIndex.put("AmazonVerificationResponse1", 24);
        messageIndex.put("SettingsSync1", 25);
        messageIndex.put("Notification1", 26);
        // Worked example: a message whose name decodes to "Ping1" finds 27 here. readMessage then
        // takes case 27 and constructs Ping from the reader, which now sits just past the name.
        messageIndex.put("Ping1", 27);
        messageIndex.put("Logout1", 28);
        messageIndex.put("PerfReport1", 29);
        messageIndex.put("TestPerfReport1", 30);
        messageIndex.put("FacebookUserInfo1", 31);
        messageIndex.put("GooglePlusUserInfo1", 32);
        messageIndex.put("GameCenterUserInfo1", 33);
        messageIndex.put("GameCircleUserInfo1", 34);
        messageIndex.put("UserInfoResponse1", 35);
        messageIndex.put("GetExistingUsers1", 36);
        messageIndex.put("BlockUser1", 37);
        messageIndex.put("UnblockUser1", 38);
        messageIndex.put("GetBlockedList1", 39);
        messageIndex.put("ReconnectionComplete1", 40);
        messageIndex.put("SetLanguage1", 41);
        messageIndex.put("OpenGLExtensions1", 42);
        messageIndex.put("RequestInAppPurchaseForVerify1", 43);
        messageIndex.put("InAppPurchaseVerifiedAndGiven1", 44);
        messageIndex.put("InAppPurchaseVerified1", 45);
        messageIndex.put("InAppPurchaseError1", 46);
        messageIndex.put("BetaPurchase1", 47);
        messageIndex.put("InGameNotification1", 48);
        messageIndex.put("ChangeTutorialStep1", 49);
        messageIndex.put("RequestResync1", 50);
        messageIndex.put("ClearAuthType1", 51);
        messageIndex.put("SendChat1", 52);
        messageIndex.put("UpdateChat1", 53);
        messageIndex.put("RemoveChat1", 54);
        messageIndex.put("CraftItem1", 55);
        messageIndex.put("SetPlayerName1", 56);
        messageIndex.put("SetPlayerAvatar1", 57);
        messageIndex.put("TitanTempleAttack1", 58);
        messageIndex.put("SpecialEventRaw1", 59);
        messageIndex.put("ContestRaw1", 60);
        messageIndex.put("ContestTaskInfo1", 61);
        messageIndex.put("ContestData1", 62);
        messageIndex.put("ContestExtraData1", 63);
        messageIndex.put("GetArenaInfo1", 64);
        messageIndex.put("ArenaUpdate1", 65);
        messageIndex.put("ArenaPromotion1", 66);
        messageIndex.put("ArenaDemotion1", 67);
        messageIndex.put("MachinimaAction1", 68);
        messageIndex.put("Battle1", 69);
        messageIndex.put("UpdateUserTime1", 70);
        messageIndex.put("ABTestGroups1", 71);
        messageIndex.put("GetExpedition1", 72);
        messageIndex.put("GetExpeditionResponse1", 73);
        messageIndex.put("ResetExpedition1", 74);
        messageIndex.put("ResetExpeditionResponse1", 75);
        messageIndex.put("RequestExtendedGuildInfo1", 76);
        messageIndex.put("PMRoomSummary1", 77);
        messageIndex.put("CreateGuild1", 78);
        messageIndex.put("EditGuild1", 79);
        messageIndex.put("EditGuildCryptSettings1", 80);
        messageIndex.put("LeaveGuild1", 81);
        messageIndex.put("JoinGuild1", 82);
        messageIndex.put("KickFromGuild1", 83);
        messageIndex.put("PromoteToOfficer1", 84);
        messageIndex.put("DemoteFromOfficer1", 85);
        messageIndex.put("AcceptGuildMember1", 86);
        messageIndex.put("ClaimInactiveGuild1", 87);
        messageIndex.put("ListRecommendedGuilds1", 88);
        messageIndex.put("SearchGuilds1", 89);
        messageIndex.put("UserGuildUpdate1", 90);
        messageIndex.put("HeroHired1", 91);
        messageIndex.put("GetCryptRaid1", 92);
        messageIndex.put("StartCryptRaidAttack1", 93);
        messageIndex.put("AddInProgressCryptAttack1", 94);
        messageIndex.put("RemoveInProgressCryptAttack1", 95);
        messageIndex.put("CryptRaidUpdate1", 96);
        messageIndex.put("CryptRaidStartTimeUpdate1", 97);
        messageIndex.put("CryptRaidHeroesUpdate1", 98);
        messageIndex.put("GetHeroWall1", 99);
        // Every value so far equals the entry's position counted from 0, so "GetServers1" is the
        // 101st name. Keeping the run free of gaps makes it quick to confirm that each number has
        // exactly one case.
        messageIndex.put("GetServers1", 100);
        messageIndex.put("Server1", 101);
        messageIndex.put("TitanTempleSummary1", 102);
        messageIndex.put("GetTitanTempleData1", 103);
        messageIndex.put("AddInProgressTempleAttack1", 104);
        messageIndex.put("RemoveInProgressTempleAttack1", 105);
        messageIndex.put("RedeemCodeResponse1", 106);
        messageIndex.put("WarRedDotInfo1", 107);
        messageIndex.put("WarLogs1", 108);
        messageIndex.put("StartGuildWarAttack1", 109);
        messageIndex.put("AddInProgressGuildWarAttack1", 110);
        messageIndex.put("EndInProgressGuildWarAttack1", 111);
        messageIndex.put("GuildWarFightComplete1", 112);
        messageIndex.put("GuildWarAttacked1", 113);
        messageIndex.put("GuildRegisteredForWar1", 114);
        messageIndex.put("WarPrepComplete1", 115);
        messageIndex.put("GuildBattleStarted1", 116);
        messageIndex.put("GuildBattleEnded1", 117);
        messageIndex.put("GuildWarEnded1", 118);
        messageIndex.put("GuildRegistrationRemoved1", 119);
        messageIndex.put("GuildWarOpponentUpdate1", 120);
        messageIndex.put("GuildWarMMRUpdate1", 121);
        messageIndex.put("GuildEligibleMemberChange1", 122);
        messageIndex.put("DebugGiveRune1", 123);
        messageIndex.put("ClockChange1", 124);
        messageIndex.put("DebugEditHeroes1", 125);
        messageIndex.put("FriendUpdate1", 126);
        messageIndex.put("Friend1", 127);
        messageIndex.put("GuildWarOptedOut1", 128);
        messageIndex.put("BossPitRaidResults1", 129);
        messageIndex.put("CampaignLevelStatus1", 130);
        messageIndex.put("UserLootMemoryChange1", 131);
        messageIndex.put("PlayerRow1", 132);
        messageIndex.put("GuildRow1", 133);
        messageIndex.put("BasicGuildInfo1", 134);
        messageIndex.put("GuildInfo1", 135);
        messageIndex.put("TutorialAct1", 136);
        messageIndex.put("Replay1", 137);
        messageIndex.put("EquippedItemData1", 138);
        messageIndex.put("HeroLineupUpdate1", 139);
        messageIndex.put("IAPProduct1", 140);
        messageIndex.put("VIPPromoCard1", 141);
        messageIndex.put("HeroSummary1", 142);
        messageIndex.put("ExtendedHeroSummary1", 143);
        messageIndex.put("HeroPersistentData1", 144);
        messageIndex.put("CryptRaidMemberSummary1", 145);
        messageIndex.put("CryptRaidScoringInfo1", 146);
        messageIndex.put("ContestRankingRow1", 147);
        messageIndex.put("WarBattle1", 148);
        messageIndex.put("WarFight1", 149);
        messageIndex.put("WarFightUserInfo1", 150);
        messageIndex.put("WarLineupData1", 151);
        messageIndex.put("WarBattleResult1", 152);
        messageIndex.put("WarResult1", 153);
        messageIndex.put("WarSummary1", 154);
        messageIndex.put("GuildWarRankingRow1", 155);
        messageIndex.put("WarGuildProgress1", 156);
        messageIndex.put("FuseRunes1", 157);
        messageIndex.put("RuneEmpowerResults1", 158);
        messageIndex.put("RuneImbueResults1", 159);
        messageIndex.put("RuneBonusData1", 160);
        messageIndex.put("ChestAcknowledgement1", 161);
        messageIndex.put("ArenaShortInfoExtra1", 162);
        messageIndex.put("ArenaLeagueExtra1", 163);
        messageIndex.put("GuildChatExtra1", 164);
        messageIndex.put("UserSaveData1", 165);
        messageIndex.put("GetUserSaveData1", 166);
        messageIndex.put("CryptRaidMemberData1", 167);
        messageIndex.put("HeroWallPostExtra1", 168);
        messageIndex.put("TitanTempleAttackOutcome1", 169);
        messageIndex.put("WarMemberData1", 170);
        messageIndex.put("WarMemberBattleData1", 171);
        messageIndex.put("IOSPurchaseLog1", 172);
        messageIndex.put("ReplayKitStarted1", 173);
        messageIndex.put("ReplayKitEnded1", 174);
        messageIndex.put("FriendExtra1", 175);
        messageIndex.put("PersonalMessageExtra1", 176);
        messageIndex.put("GenerateDiscourseAuthToken1", 177);
        messageIndex.put("DiscourseAuthToken1", 178);
        messageIndex.put("TempleWinCountUpdatedMessage1", 179);
        messageIndex.put("GuildRemovedFromWar1", 180);
        messageIndex.put("GetBossBattles1", 181);
        messageIndex.put("ResetBossBattleResponse1", 182);
        messageIndex.put("AdvanceBossBattleResponse1", 183);
        messageIndex.put("BossBattleData1", 184);
        messageIndex.put("PMThreadHideChannel1", 185);
        messageIndex.put("BootData1", 186);
        messageIndex.put("ResyncData1", 187);
        messageIndex.put("UserExtra1", 188);
        messageIndex.put("HeroData1", 189);
        messageIndex.put("HeroBattleData1", 190);
        messageIndex.put("RuneData1", 191);
        messageIndex.put("HeroLineup1", 192);
        messageIndex.put("MerchantData1", 193);
        messageIndex.put("HeroBattleDatas1", 194);
        messageIndex.put("MercenaryHeroData1", 195);
        messageIndex.put("MailExtra1", 196);
        messageIndex.put("RewardDrop1", 197);
        messageIndex.put("PossibleChestDrops1", 198);
        messageIndex.put("Action1", 199);
        messageIndex.put("ActionGroup1", 200);
        messageIndex.put("ExistingUserInfos1", 201);
        messageIndex.put("BlockedList1", 202);
        messageIndex.put("IAPProducts1", 203);
        messageIndex.put("BuyChests1", 204);
        messageIndex.put("OpenExpeditionChest1", 205);
        messageIndex.put("Chat1", 206);
        messageIndex.put("PMThread1", 207);
        messageIndex.put("RaidTicketResults1", 208);
        messageIndex.put("RaidOutcome1", 209);
        messageIndex.put("RaidAllTicketResults1", 210);
        messageIndex.put("AttackBase1", 211);
        messageIndex.put("DamageInfo1", 212);
        messageIndex.put("CampaignAttack1", 213);
        messageIndex.put("DifficultyModeAttack1", 214);
        messageIndex.put("ExpeditionAttack1", 215);
        messageIndex.put("CryptRaidAttack1", 216);
        messageIndex.put("BossPitAttack1", 217);
        messageIndex.put("GuildWarAttack1", 218);
        messageIndex.put("Lineup1", 219);
        messageIndex.put("BossBattleAttack1", 220);
        messageIndex.put("SigninRewards1", 221);
        messageIndex.put("SigninReward1", 222);
        messageIndex.put("SpecialEventsRaw1", 223);
        messageIndex.put("SpecialEventsUpdate1", 224);
        messageIndex.put("ContestsUpdate1", 225);
        messageIndex.put("ContestTasks1", 226);
        messageIndex.put("ContestProgressRewards1", 227);
        messageIndex.put("ContestProgressRewardInfo1", 228);
        messageIndex.put("ContestRankRewards1", 229);
        messageIndex.put("ContestRankRewardInfo1", 230);
        messageIndex.put("AllContestData1", 231);
        messageIndex.put("ArenaInfo1", 232);
        messageIndex.put("ArenaRow1", 233);
        messageIndex.put("LineupSummary1", 234);
        messageIndex.put("StartArenaAttackResponse1", 235);
        messageIndex.put("ArenaAttack1", 236);
        messageIndex.put("StartColiseumAttackResponse1", 237);
        messageIndex.put("ColiseumAttack1", 238);
        messageIndex.put("ColiseumBattle1", 239);
        messageIndex.put("PlayerRankings1", 240);
        messageIndex.put("GuildRankings1", 241);
        messageIndex.put("PlayerArenaRankings1", 242);
        messageIndex.put("ArenaRankingRow1", 243);
        messageIndex.put("ContestRankings1", 244);
        messageIndex.put("ExtendedGuildInfo1", 245);
        messageIndex.put("PlayerGuildRow1", 246);
        messageIndex.put("SocialHistory1", 247);
        messageIndex.put("ChatList1", 248);
        messageIndex.put("ListRecGuildsResponse1", 249);
        messageIndex.put("SearchGuildsResponse1", 250);
        messageIndex.put("HeroesForHire1", 251);
        messageIndex.put("EnchantItem1", 252);
        messageIndex.put("CryptRaidData1", 253);
        messageIndex.put("CryptRaidOpponentSummary1", 254);
        messageIndex.put("CryptLogData1", 255);
        messageIndex.put("StartCryptRaidAttackResponse1", 256);
        messageIndex.put("HeroWall1", 257);
        messageIndex.put("Servers1", 258);
        messageIndex.put("TitanTempleSummaries1", 259);
        messageIndex.put("TitanTempleData1", 260);
        messageIndex.put("TitanTempleRoundData1", 261);
        messageIndex.put("TitanTempleInviteData1", 262);
        messageIndex.put("PlayerTempleRow1", 263);
        messageIndex.put("StartTempleAttackResponse1", 264);
        messageIndex.put("MailMessageUpdate1", 265);
        messageIndex.put("WarInfo1", 266);
        messageIndex.put("WarMembers1", 267);
        messageIndex.put("WarMemberInfo1", 268);
        messageIndex.put("GuildWarRankings1", 269);
        messageIndex.put("StartGuildWarAttackResponse1", 270);
        messageIndex.put("ClaimGuildWarRewards1", 271);
        messageIndex.put("ClaimedPickRewards1", 272);
        messageIndex.put("DifficultyModeRaidResults1", 273);
        messageIndex.put("ExpeditionRunData1", 274);
        messageIndex.put("DefenderData1", 275);
        messageIndex.put("NodeReward1", 276);
        messageIndex.put("BossPitData1", 277);
        messageIndex.put("WarGuildInfo1", 278);
        messageIndex.put("WarOpponentInfo1", 279);
        messageIndex.put("WarFightLog1", 280);
        messageIndex.put("WarBattleLog1", 281);
        messageIndex.put("WarLog1", 282);
        messageIndex.put("ActivateRuneShrine1", 283);
        messageIndex.put("RuneShrineActivationResults1", 284);
        messageIndex.put("RequestChestAcknowledgement1", 285);
        messageIndex.put("GuildExtra1", 286);
        messageIndex.put("CryptRaidExtra1", 287);
        messageIndex.put("CryptRaidOpponentData1", 288);
        messageIndex.put("CryptLogExtra1", 289);
        messageIndex.put("TitanTempleExtra1", 290);
        messageIndex.put("TitanTempleAttackOutcomes1", 291);
        messageIndex.put("TitanTempleTitanData1", 292);
        messageIndex.put("GuildWarLogExtra1", 293);
        messageIndex.put("GuildWarBattleExtra1", 294);
        messageIndex.put("WarOpponentData1", 295);
        messageIndex.put("FullWarLineupData1", 296);
        messageIndex.put("ChatExtra1", 297);
        messageIndex.put("MultipleHeroLineupUpdate1", 298);
        messageIndex.put("BossBattlesResponse1", 299);
        messageIndex.put("BossBattleResponse1", 300);
        // Last entry. A new message would take 302 here and need a matching case 302 in
        // readMessage. Without the case, the known name falls to the default branch and yields
        // null. Without the put, the name is unknown and the case can never be reached.
        messageIndex.put("BossBattleExtraData1", 301);
    }

    /**
     * Private so that the object built in the static initializer stays the only one created
     * through normal code; callers obtain it from getInstance.
     */
    private MessageFactory() {}

    /**
     * If the class is not yet initialized, this call runs the static block first, so the returned
     * factory always has its full name table ready.
     */
    public static MessageFactory getInstance() {
        return MessageFactory.instance;
    }

    /**
     * Decodes one message from reader, which must sit at the start of a message: first the name,
     * then the body through the constructor chosen by that name. An unknown name gives null after
     * the name has already been consumed from the reader. An IOException from either step
     * propagates unchanged, and no partial object is returned.
     */
    @Override
    public NetworkMessage readMessage(MessageReader reader) throws IOException {
        // PackUtil.unpackString reads the name, with 30 passed as its second argument as given.
        // The reader advances past the name, and a failure here ends the call before the table is
        // consulted.
        String messageName = PackUtil.unpackString(reader, 30);
        // The lookup is exact and case-sensitive: "ping1", "Ping" without the suffix, or a name
        // with extra characters all return null. A null name also finds nothing, because HashMap
        // accepts null as a key and none is stored.
        Integer messageType = MessageFactory.messageIndex.get(messageName);
        // Needed before the switch, because switching on a null Integer unboxes it and throws
        // NullPointerException. With this check, every unrecognised name ends quietly with null
        // instead.
        if (messageType == null) {
            return null;
        }
        // The looked-up Integer unboxes to a value from 0 to 301, and every value in that range
        // has a case. The selected constructor reads the rest of the message from the same reader,
        // so it decides how many more bytes are consumed.
        switch (messageType) {
            // Case 0 shows the pattern every case follows: nothing is read or checked here, the
            // constructor receives the reader as it stands, and its object is returned at once.
            // Any validation of the body therefore belongs to the message class.
            case 0: {
                return new ClientInfo(reader);
            }
            case 1: {
                return new ErrorReport(reader);
            }
            case 2: {
                return new LoadTime(reader);
            }
            case 3: {
                return new DownloadTime(reader);
            }
            case 4: {
                return new UpdateClient(reader);
            }
            case 5: {
                return new ChangeServer(reader);
            }
            case 6: {
                return new SuccessResponse(reader);
            }
            case 7: {
                return new ErrorResponse(reader);
            }
            case 8: {
                return new ReferralTracking(reader);
            }
            // Reached only by "UserInfo1" (9). The similar names "BasicUserInfo1" (10),
            // "PrivateUserInfo1" (12) and "UserInfoResponse1" (35) each have their own numbers and
            // cases, so none of them falls back to this constructor.
            case 9: {
                return new UserInfo(reader);
            }
            case 10: {
                return new BasicUserInfo(reader);
            }
            case 11: {
                return new Avatar(reader);
            }
            case 12: {
                return new PrivateUserInfo(reader);
            }
            // Only "MailMessage1" gives 13. "MailMessageUpdate1" gives 265 and "MailExtra1" gives
            // 196, so a longer name sharing this prefix never builds MailMessage.
            case 13: {
                return new MailMessage(reader);
            }
            case 14: {
                return new GlobalMailMessagePerUserData(reader);
            }
            case 15: {
                return new MerchantItemData(reader);
            }
            case 16: {
                return new MerchantUpdate(reader);
            }
            case 17: {
                return new PurchaseMerchantItem(reader);
            }
            case 18: {
                return new ResourceUpdate(reader);
            }
            case 19: {
                return new ItemUpdate(reader);
            }
            case 20: {
                return new IAPVerificationRequest(reader);
            }
            case 21: {
                return new IAPVerificationResponse(reader);
            }
            case 22: {
                return new IAPCompletePurchase(reader);
            }
            case 23: {
                return new AmazonVerificationRequest(reader);
            }
            case 24: {
                return new AmazonVerificationResponse(reader);
            }
            case 25: {
                return new SettingsSync(reader);
            }
            case 26: {
                return new Notification(reader);
            }
            case 27: {
                return new Ping(reader);
            }
            case 28: {
                return new Logout(reader);
            }
            // "PerfReport1" (29) and "TestPerfReport1" (30) are distinct keys. The lookup does not
            // strip a leading word, so a name carrying the extra prefix never reaches this case.
            case 29: {
                return new PerfReport(reader);
            }
            case 30: {
                return new TestPerfReport(reader);
            }
            case 31: {
                return new FacebookUserInfo(reader);
            }
            case 32: {
                return new GooglePlusUserInfo(reader);
            }
            case 33: {
                return new GameCenterUserInfo(reader);
            }
            case 34: {
                return new GameCircleUserInfo(reader);
            }
            case 35: {
                return new UserInfoResponse(reader);
            }
            case 36: {
                return new GetExistingUsers(reader);
            }
            case 37: {
                return new BlockUser(reader);
            }
            case 38: {
                return new UnblockUser(reader);
            }
            case 39: {
                return new GetBlockedList(reader);
            }
            case 40: {
                return new ReconnectionComplete(reader);
            }
            case 41: {
                return new SetLanguage(reader);
            }
            case 42: {
                return new OpenGLExtensions(reader);
            }
            case 43: {
                return new RequestInAppPurchaseForVerify(reader);
            }
            case 44: {
                return new InAppPurchaseVerifiedAndGiven(reader);
            }
            case 45: {
                return new InAppPurchaseVerified(reader);
            }
            case 46: {
                return new InAppPurchaseError(reader);
            }
            case 47: {
                return new BetaPurchase(reader);
            }
            case 48: {
                return new InGameNotification(reader);
            }
            case 49: {
                return new ChangeTutorialStep(reader);
            }
            case 50: {
                return new RequestResync(reader);
            }
            case 51: {
                return new ClearAuthType(reader);
            }
            case 52: {
                return new SendChat(reader);
            }
            case 53: {
                return new UpdateChat(reader);
            }
            case 54: {
                return new RemoveChat(reader);
            }
            case 55: {
                return new CraftItem(reader);
            }
            case 56: {
                return new SetPlayerName(reader);
            }
            case 57: {
                return new SetPlayerAvatar(reader);
            }
            // TitanTempleAttack is built only for "TitanTempleAttack1" (58).
            // "TitanTempleAttackOutcome1" (169) and "TitanTempleAttackOutcomes1" (291) differ by
            // their endings and reach separate constructors.
            case 58: {
                return new TitanTempleAttack(reader);
            }
            case 59: {
                return new SpecialEventRaw(reader);
            }
            case 60: {
                return new ContestRaw(reader);
            }
            case 61: {
                return new ContestTaskInfo(reader);
            }
            case 62: {
                return new ContestData(reader);
            }
            case 63: {
                return new ContestExtraData(reader);
            }
            // "GetArenaInfo1" (64) and "ArenaInfo1" (232) are separate entries. Keys are compared
            // whole, so adding or dropping the leading word changes which constructor runs.
            case 64: {
                return new GetArenaInfo(reader);
            }
            case 65: {
                return new ArenaUpdate(reader);
            }
            case 66: {
                return new ArenaPromotion(reader);
            }
            case 67: {
                return new ArenaDemotion(reader);
            }
            case 68: {
                return new MachinimaAction(reader);
            }
            // Reached only by the exact name "Battle1" (69). Names that contain it, such as
            // "WarBattle1" (148) or "ColiseumBattle1" (239), resolve to their own cases.
            case 69: {
                return new Battle(reader);
            }
            case 70: {
                return new UpdateUserTime(reader);
            }
            case 71: {
                return new ABTestGroups(reader);
            }
            // "GetExpedition1" (72) and "GetExpeditionResponse1" (73) are adjacent numbers reached
            // by different names. "ExpeditionRunData1" (274) and "ExpeditionAttack1" (215) sit
            // elsewhere, so nearness of numbers says nothing about which names belong together.
            case 72: {
                return new GetExpedition(reader);
            }
            case 73: {
                return new GetExpeditionResponse(reader);
            }
            case 74: {
                return new ResetExpedition(reader);
            }
            case 75: {
                return new ResetExpeditionResponse(reader);
            }
            case 76: {
                return new RequestExtendedGuildInfo(reader);
            }
            case 77: {
                return new PMRoomSummary(reader);
            }
            case 78: {
                return new CreateGuild(reader);
            }
            case 79: {
                return new EditGuild(reader);
            }
            case 80: {
                return new EditGuildCryptSettings(reader);
            }
            case 81: {
                return new LeaveGuild(reader);
            }
            case 82: {
                return new JoinGuild(reader);
            }
            case 83: {
                return new KickFromGuild(reader);
            }
            case 84: {
                return new PromoteToOfficer(reader);
            }
            case 85: {
                return new DemoteFromOfficer(reader);
            }
            case 86: {
                return new AcceptGuildMember(reader);
            }
            case 87: {
                return new ClaimInactiveGuild(reader);
            }
            case 88: {
                return new ListRecommendedGuilds(reader);
            }
            case 89: {
                return new SearchGuilds(reader);
            }
            case 90: {
                return new UserGuildUpdate(reader);
            }
            case 91: {
                return new HeroHired(reader);
            }
            case 92: {
                return new GetCryptRaid(reader);
            }
            case 93: {
                return new StartCryptRaidAttack(reader);
            }
            case 94: {
                return new AddInProgressCryptAttack(reader);
            }
            case 95: {
                return new RemoveInProgressCryptAttack(reader);
            }
            case 96: {
                return new CryptRaidUpdate(reader);
            }
            case 97: {
                return new CryptRaidStartTimeUpdate(reader);
            }
            case 98: {
                return new CryptRaidHeroesUpdate(reader);
            }
            case 99: {
                return new GetHeroWall(reader);
            }
            case 100: {
                return new GetServers(reader);
            }
            // Singular and plural spellings are separate keys: "Server1" gives 101 and builds
            // Server here, while "Servers1" gives 258 and builds Servers further down.
            case 101: {
                return new Server(reader);
            }
            case 102: {
                return new TitanTempleSummary(reader);
            }
            // "GetTitanTempleData1" gives 103, while "TitanTempleData1" gives 260 and
            // "TitanTempleSummary1" gives 102. Each exact string selects only its own constructor.
            case 103: {
                return new GetTitanTempleData(reader);
            }
            case 104: {
                return new AddInProgressTempleAttack(reader);
            }
            case 105: {
                return new RemoveInProgressTempleAttack(reader);
            }
            case 106: {
                return new RedeemCodeResponse(reader);
            }
            case 107: {
                return new WarRedDotInfo(reader);
            }
            case 108: {
                return new WarLogs(reader);
            }
            case 109: {
                return new StartGuildWarAttack(reader);
            }
            case 110: {
                return new AddInProgressGuildWarAttack(reader);
            }
            case 111: {
                return new EndInProgressGuildWarAttack(reader);
            }
            case 112: {
                return new GuildWarFightComplete(reader);
            }
            case 113: {
                return new GuildWarAttacked(reader);
            }
            case 114: {
                return new GuildRegisteredForWar(reader);
            }
            case 115: {
                return new WarPrepComplete(reader);
            }
            case 116: {
                return new GuildBattleStarted(reader);
            }
            case 117: {
                return new GuildBattleEnded(reader);
            }
            case 118: {
                return new GuildWarEnded(reader);
            }
            case 119: {
                return new GuildRegistrationRemoved(reader);
            }
            case 120: {
                return new GuildWarOpponentUpdate(reader);
            }
            case 121: {
                return new GuildWarMMRUpdate(reader);
            }
            case 122: {
                return new GuildEligibleMemberChange(reader);
            }
            case 123: {
                return new DebugGiveRune(reader);
            }
            case 124: {
                return new ClockChange(reader);
            }
            case 125: {
                return new DebugEditHeroes(reader);
            }
            case 126: {
                return new FriendUpdate(reader);
            }
            // Friend is built for "Friend1" (127). "FriendUpdate1" (126) and "FriendExtra1" (175)
            // sit at other numbers, so the neighbouring case 126 is reached by a different name
            // even though the numbers are adjacent.
            case 127: {
                return new Friend(reader);
            }
            case 128: {
                return new GuildWarOptedOut(reader);
            }
            case 129: {
                return new BossPitRaidResults(reader);
            }
            case 130: {
                return new CampaignLevelStatus(reader);
            }
            case 131: {
                return new UserLootMemoryChange(reader);
            }
            case 132: {
                return new PlayerRow(reader);
            }
            case 133: {
                return new GuildRow(reader);
            }
            case 134: {
                return new BasicGuildInfo(reader);
            }
            case 135: {
                return new GuildInfo(reader);
            }
            case 136: {
                return new TutorialAct(reader);
            }
            // Replay is chosen by "Replay1" (137). "ReplayKitStarted1" and "ReplayKitEnded1" map
            // to 173 and 174, far from this case, because numbers follow table order rather than
            // name similarity.
            case 137: {
                return new Replay(reader);
            }
            case 138: {
                return new EquippedItemData(reader);
            }
            case 139: {
                return new HeroLineupUpdate(reader);
            }
            case 140: {
                return new IAPProduct(reader);
            }
            case 141: {
                return new VIPPromoCard(reader);
            }
            case 142: {
                return new HeroSummary(reader);
            }
            case 143: {
                return new ExtendedHeroSummary(reader);
            }
            case 144: {
                return new HeroPersistentData(reader);
            }
            case 145: {
                return new CryptRaidMemberSummary(reader);
            }
            case 146: {
                return new CryptRaidScoringInfo(reader);
            }
            case 147: {
                return new ContestRankingRow(reader);
            }
            // "WarBattle1" gives 148. "WarBattleResult1" (152), "WarBattleLog1" (281) and
            // "GuildWarBattleExtra1" (294) each reach other cases, so only the exact name has its
            // body parsed by WarBattle.
            case 148: {
                return new WarBattle(reader);
            }
            case 149: {
                return new WarFight(reader);
            }
            case 150: {
                return new WarFightUserInfo(reader);
            }
            case 151: {
                return new WarLineupData(reader);
            }
            case 152: {
                return new WarBattleResult(reader);
            }
            case 153: {
                return new WarResult(reader);
            }
            case 154: {
                return new WarSummary(reader);
            }
            case 155: {
                return new GuildWarRankingRow(reader);
            }
            case 156: {
                return new WarGuildProgress(reader);
            }
            case 157: {
                return new FuseRunes(reader);
            }
            case 158: {
                return new RuneEmpowerResults(reader);
            }
            case 159: {
                return new RuneImbueResults(reader);
            }
            case 160: {
                return new RuneBonusData(reader);
            }
            case 161: {
                return new ChestAcknowledgement(reader);
            }
            case 162: {
                return new ArenaShortInfoExtra(reader);
            }
            case 163: {
                return new ArenaLeagueExtra(reader);
            }
            case 164: {
                return new GuildChatExtra(reader);
            }
            // "UserSaveData1" (165) and "GetUserSaveData1" (166) differ only by the leading word
            // and occupy adjacent cases. Swapping their numbers in the table without swapping the
            // cases would hand each body to the other class.
            case 165: {
                return new UserSaveData(reader);
            }
            case 166: {
                return new GetUserSaveData(reader);
            }
            case 167: {
                return new CryptRaidMemberData(reader);
            }
            case 168: {
                return new HeroWallPostExtra(reader);
            }
            case 169: {
                return new TitanTempleAttackOutcome(reader);
            }
            case 170: {
                return new WarMemberData(reader);
            }
            case 171: {
                return new WarMemberBattleData(reader);
            }
            case 172: {
                return new IOSPurchaseLog(reader);
            }
            case 173: {
                return new ReplayKitStarted(reader);
            }
            case 174: {
                return new ReplayKitEnded(reader);
            }
            case 175: {
                return new FriendExtra(reader);
            }
            case 176: {
                return new PersonalMessageExtra(reader);
            }
            case 177: {
                return new GenerateDiscourseAuthToken(reader);
            }
            case 178: {
                return new DiscourseAuthToken(reader);
            }
            case 179: {
                return new TempleWinCountUpdatedMessage(reader);
            }
            case 180: {
                return new GuildRemovedFromWar(reader);
            }
            case 181: {
                return new GetBossBattles(reader);
            }
            case 182: {
                return new ResetBossBattleResponse(reader);
            }
            case 183: {
                return new AdvanceBossBattleResponse(reader);
            }
            case 184: {
                return new BossBattleData(reader);
            }
            case 185: {
                return new PMThreadHideChannel(reader);
            }
            case 186: {
                return new BootData(reader);
            }
            case 187: {
                return new ResyncData(reader);
            }
            case 188: {
                return new UserExtra(reader);
            }
            case 189: {
                return new HeroData(reader);
            }
            case 190: {
                return new HeroBattleData(reader);
            }
            case 191: {
                return new RuneData(reader);
            }
            // HeroLineup (192), HeroLineupUpdate (139) and MultipleHeroLineupUpdate (298) come
            // from three different keys. A stream must name the exact one for its body to be
            // parsed by the matching constructor.
            case 192: {
                return new HeroLineup(reader);
            }
            case 193: {
                return new MerchantData(reader);
            }
            // The near-identical keys "HeroBattleData1" (190) and "HeroBattleDatas1" (194) are
            // distinct strings. A one-letter slip in a table key would route bodies to the other
            // constructor without any error at lookup.
            case 194: {
                return new HeroBattleDatas(reader);
            }
            case 195: {
                return new MercenaryHeroData(reader);
            }
            case 196: {
                return new MailExtra(reader);
            }
            case 197: {
                return new RewardDrop(reader);
            }
            case 198: {
                return new PossibleChestDrops(reader);
            }
            // "Action1" gives 199 and "ActionGroup1" gives 200. The lookup does no prefix
            // matching, so the shorter name never picks up the longer one's case, or the reverse.
            case 199: {
                return new Action(reader);
            }
            case 200: {
                return new ActionGroup(reader);
            }
            case 201: {
                return new ExistingUserInfos(reader);
            }
            case 202: {
                return new BlockedList(reader);
            }
            case 203: {
                return new IAPProducts(reader);
            }
            case 204: {
                return new BuyChests(reader);
            }
            case 205: {
                return new OpenExpeditionChest(reader);
            }
            case 206: {
                return new Chat(reader);
            }
            case 207: {
                return new PMThread(reader);
            }
            case 208: {
                return new RaidTicketResults(reader);
            }
            case 209: {
                return new RaidOutcome(reader);
            }
            case 210: {
                return new RaidAllTicketResults(reader);
            }
            // AttackBase is built only when the name is exactly "AttackBase1" (211). The attack
            // names numbered 213 to 218 and 220 each reach their own case, not this one.
            case 211: {
                return new AttackBase(reader);
            }
            case 212: {
                return new DamageInfo(reader);
            }
            case 213: {
                return new CampaignAttack(reader);
            }
            case 214: {
                return new DifficultyModeAttack(reader);
            }
            case 215: {
                return new ExpeditionAttack(reader);
            }
            case 216: {
                return new CryptRaidAttack(reader);
            }
            case 217: {
                return new BossPitAttack(reader);
            }
            case 218: {
                return new GuildWarAttack(reader);
            }
            // Lineup (219) is separate from LineupSummary (234) and from the hero lineup messages.
            // Its number sits among the attack entries only because of table order.
            case 219: {
                return new Lineup(reader);
            }
            case 220: {
                return new BossBattleAttack(reader);
            }
            case 221: {
                return new SigninRewards(reader);
            }
            case 222: {
                return new SigninReward(reader);
            }
            // The plural "SpecialEventsRaw1" gives 223 and builds SpecialEventsRaw here, while the
            // singular "SpecialEventRaw1" gives 59. Both spellings must stay distinct in the table
            // for each body to reach its own constructor.
            case 223: {
                return new SpecialEventsRaw(reader);
            }
            case 224: {
                return new SpecialEventsUpdate(reader);
            }
            case 225: {
                return new ContestsUpdate(reader);
            }
            case 226: {
                return new ContestTasks(reader);
            }
            case 227: {
                return new ContestProgressRewards(reader);
            }
            case 228: {
                return new ContestProgressRewardInfo(reader);
            }
            case 229: {
                return new ContestRankRewards(reader);
            }
            case 230: {
                return new ContestRankRewardInfo(reader);
            }
            case 231: {
                return new AllContestData(reader);
            }
            case 232: {
                return new ArenaInfo(reader);
            }
            // "ArenaRow1" (233) and "ArenaRankingRow1" (243) share a prefix and a suffix but are
            // different keys, so each row type keeps its own constructor.
            case 233: {
                return new ArenaRow(reader);
            }
            case 234: {
                return new LineupSummary(reader);
            }
            case 235: {
                return new StartArenaAttackResponse(reader);
            }
            case 236: {
                return new ArenaAttack(reader);
            }
            case 237: {
                return new StartColiseumAttackResponse(reader);
            }
            case 238: {
                return new ColiseumAttack(reader);
            }
            case 239: {
                return new ColiseumBattle(reader);
            }
            // "PlayerRankings1" (240), "PlayerArenaRankings1" (242) and "ContestRankings1" (244)
            // are matched whole. A name is never resolved by a shared word, only by the complete
            // string.
            case 240: {
                return new PlayerRankings(reader);
            }
            case 241: {
                return new GuildRankings(reader);
            }
            case 242: {
                return new PlayerArenaRankings(reader);
            }
            case 243: {
                return new ArenaRankingRow(reader);
            }
            case 244: {
                return new ContestRankings(reader);
            }
            case 245: {
                return new ExtendedGuildInfo(reader);
            }
            case 246: {
                return new PlayerGuildRow(reader);
            }
            case 247: {
                return new SocialHistory(reader);
            }
            case 248: {
                return new ChatList(reader);
            }
            case 249: {
                return new ListRecGuildsResponse(reader);
            }
            case 250: {
                return new SearchGuildsResponse(reader);
            }
            case 251: {
                return new HeroesForHire(reader);
            }
            case 252: {
                return new EnchantItem(reader);
            }
            // "CryptRaidData1" builds CryptRaidData. "CryptRaidMemberData1" (167),
            // "CryptRaidOpponentData1" (288) and "CryptRaidExtra1" (287) each have separate
            // numbers, so the lookup never merges them by shared prefix.
            case 253: {
                return new CryptRaidData(reader);
            }
            case 254: {
                return new CryptRaidOpponentSummary(reader);
            }
            case 255: {
                return new CryptLogData(reader);
            }
            // Numbers past 255 need no special handling. The value comes from the Integer table,
            // not from a byte on the stream, so "StartCryptRaidAttackResponse1" maps to 256 as
            // plainly as any smaller number.
            case 256: {
                return new StartCryptRaidAttackResponse(reader);
            }
            case 257: {
                return new HeroWall(reader);
            }
            case 258: {
                return new Servers(reader);
            }
            case 259: {
                return new TitanTempleSummaries(reader);
            }
            case 260: {
                return new TitanTempleData(reader);
            }
            case 261: {
                return new TitanTempleRoundData(reader);
            }
            case 262: {
                return new TitanTempleInviteData(reader);
            }
            case 263: {
                return new PlayerTempleRow(reader);
            }
            case 264: {
                return new StartTempleAttackResponse(reader);
            }
            case 265: {
                return new MailMessageUpdate(reader);
            }
            // "WarInfo1" (266) is separate from "WarMemberInfo1" (268), "WarGuildInfo1" (278) and
            // "WarOpponentInfo1" (279). Each of these names reaches its own case.
            case 266: {
                return new WarInfo(reader);
            }
            case 267: {
                return new WarMembers(reader);
            }
            case 268: {
                return new WarMemberInfo(reader);
            }
            case 269: {
                return new GuildWarRankings(reader);
            }
            case 270: {
                return new StartGuildWarAttackResponse(reader);
            }
            case 271: {
                return new ClaimGuildWarRewards(reader);
            }
            case 272: {
                return new ClaimedPickRewards(reader);
            }
            case 273: {
                return new DifficultyModeRaidResults(reader);
            }
            case 274: {
                return new ExpeditionRunData(reader);
            }
            case 275: {
                return new DefenderData(reader);
            }
            case 276: {
                return new NodeReward(reader);
            }
            case 277: {
                return new BossPitData(reader);
            }
            case 278: {
                return new WarGuildInfo(reader);
            }
            case 279: {
                return new WarOpponentInfo(reader);
            }
            case 280: {
                return new WarFightLog(reader);
            }
            case 281: {
                return new WarBattleLog(reader);
            }
            // "WarLog1" (282) builds WarLog. "WarLogs1" (108), "WarFightLog1" (280) and
            // "WarBattleLog1" (281) each have their own case, so these four names are not
            // interchangeable.
            case 282: {
                return new WarLog(reader);
            }
            case 283: {
                return new ActivateRuneShrine(reader);
            }
            case 284: {
                return new RuneShrineActivationResults(reader);
            }
            case 285: {
                return new RequestChestAcknowledgement(reader);
            }
            case 286: {
                return new GuildExtra(reader);
            }
            case 287: {
                return new CryptRaidExtra(reader);
            }
            case 288: {
                return new CryptRaidOpponentData(reader);
            }
            case 289: {
                return new CryptLogExtra(reader);
            }
            case 290: {
                return new TitanTempleExtra(reader);
            }
            case 291: {
                return new TitanTempleAttackOutcomes(reader);
            }
            case 292: {
                return new TitanTempleTitanData(reader);
            }
            case 293: {
                return new GuildWarLogExtra(reader);
            }
            case 294: {
                return new GuildWarBattleExtra(reader);
            }
            case 295: {
                return new WarOpponentData(reader);
            }
            case 296: {
                return new FullWarLineupData(reader);
            }
            case 297: {
                return new ChatExtra(reader);
            }
            case 298: {
                return new MultipleHeroLineupUpdate(reader);
            }
            // "BossBattlesResponse1" gives 299 and "BossBattleResponse1" gives 300. The one-letter
            // difference is enough for the exact key match to keep them apart.
            case 299: {
                return new BossBattlesResponse(reader);
            }
            case 300: {
                return new BossBattleResponse(reader);
            }
            // Highest case, matching the last put of 301. A message added to the table as 302
            // needs its case after this one, before default.
            case 301: {
                return new BossBattleExtraData(reader);
            }
            // No number now in the table reaches this branch, since 0 through 301 all have cases.
            // If a put were added without a case, the known name would end here with null, just
            // like an unknown name.
            default: {
                return null;
            }
        }
    }

}
