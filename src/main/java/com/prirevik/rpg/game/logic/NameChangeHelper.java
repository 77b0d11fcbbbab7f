/*
 * Validates player names and prices a name change. isNameLegal first rejects any name containing
 * one of the blocked substrings, matched literally and case-insensitively through
 * containsIgnoreCase. It then requires every character to come from a fixed allowed set. The
 * length limits are declared as constants but isNameLegal does not apply them.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UserFlag;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class NameChangeHelper {
    public static final int NORMAL_COST = 100;
    public static final int MAX_NAME_LENGTH = 16;
    public static final int MIN_NAME_LENGTH = 3;
    private static final String LEGAL_CHARS = " -/0123456789_Aa\u00c1\u00e1\u00c0\u00e0\u00c2\u00e2\u00c5\u00e5\u00c4\u00e4\u00c3\u00e3\u00c6\u00e6BbCc\u00c7\u00e7DdEe\u00c9\u00e9\u00c8\u00e8\u00ca\u00ea\u00cb\u00ebFfGg\u011e\u011fHhIi\u00cd\u00ed\u00cc\u00ec\u00ce\u00ee\u00cf\u00ef\u0130IJij\u0131JjKkLlMmNn\u00d1\u00f1Oo\u00d3\u00f3\u00d2\u00f2\u00d4\u00f4\u00d6\u00f6\u00d5\u00f5\u00d8\u00f8\u0152\u0153PpQqRrSs\u015e\u015f\u00dfTtUu\u00da\u00fa\u00d9\u00f9\u00db\u00fb\u00dc\u00fcVvWwXxYy\u0178\u00ffZz\u0410\u0430\u0411\u0431\u0412\u0432\u0413\u0433\u0414\u0434\u0415\u0435\u0401\u0451\u0416\u0436\u0417\u0437\u0418\u0438\u0419\u0439\u041a\u043a\u041b\u043b\u041c\u043c\u041d\u043d\u041e\u043e\u041f\u043f\u0420\u0440\u0421\u0441\u0422\u0442\u0423\u0443\u0424\u0444\u0425\u0445\u0426\u0446\u0427\u0447\u0428\u0448\u0429\u0449\u042a\u044a\u042b\u044b\u042c\u044c\u042d\u044d\u042e\u044e\u042f\u044f";
    /**
     * The two-space entry rejects any name with consecutive spaces. Brackets in entries match as
     * plain characters because matching uses the LITERAL flag.
     */
    private static String[] illegalNames = new String[]{"prirevik", "per blue", "[GS]", "[gree]", "  "};

    public NameChangeHelper() {
    }

    // 18 = Pattern.LITERAL | Pattern.CASE_INSENSITIVE
    public static boolean containsIgnoreCase(String source, String seq) {
        // An empty seq matches anything, even a null source; otherwise a null seq or a null or
        // empty source yields false. Without UNICODE_CASE the flag folds case only for US-ASCII
        // letters. The pattern is compiled again on every call.
        return seq != null && seq.length() == 0?true:(source != null && seq != null && source.length() != 0?Pattern.compile(seq, 18).matcher(source).find():false);
    }

    public static int getNameChangeCost(IUser<?> user) {
        return user.getCount(UserFlag.FREE_NAME_CHANGE) > 0?100:0;
    }

    public static boolean isNameLegal(String str) {
        String[] names;
        int count = (names = illegalNames).length;

        for(int index = 0; index < count; index++) {
            String illegalName = names[index];
            if(containsIgnoreCase(str, illegalName)) {
                return false;
            }
        }

        // containsOnly returns false for a null name and true for an empty one, so an empty string
        // passes this method. A null name gets through the blocked-name loop because
        // containsIgnoreCase returns false for a null source, and is then rejected here.
        return StringUtils.containsOnly(str, " -/0123456789_Aa\u00c1\u00e1\u00c0\u00e0\u00c2\u00e2\u00c5\u00e5\u00c4\u00e4\u00c3\u00e3\u00c6\u00e6BbCc\u00c7\u00e7DdEe\u00c9\u00e9\u00c8\u00e8\u00ca\u00ea\u00cb\u00ebFfGg\u011e\u011fHhIi\u00cd\u00ed\u00cc\u00ec\u00ce\u00ee\u00cf\u00ef\u0130IJij\u0131JjKkLlMmNn\u00d1\u00f1Oo\u00d3\u00f3\u00d2\u00f2\u00d4\u00f4\u00d6\u00f6\u00d5\u00f5\u00d8\u00f8\u0152\u0153PpQqRrSs\u015e\u015f\u00dfTtUu\u00da\u00fa\u00d9\u00f9\u00db\u00fb\u00dc\u00fcVvWwXxYy\u0178\u00ffZz\u0410\u0430\u0411\u0431\u0412\u0432\u0413\u0433\u0414\u0434\u0415\u0435\u0401\u0451\u0416\u0436\u0417\u0437\u0418\u0438\u0419\u0439\u041a\u043a\u041b\u043b\u041c\u043c\u041d\u043d\u041e\u043e\u041f\u043f\u0420\u0440\u0421\u0441\u0422\u0442\u0423\u0443\u0424\u0444\u0425\u0445\u0426\u0446\u0427\u0447\u0428\u0448\u0429\u0449\u042a\u044a\u042b\u044b\u042c\u044c\u042d\u044d\u042e\u044e\u042f\u044f");
    }
}
