/**
 * Static builders for the request bodies sent to the game server. Each method joins fixed tag
 * pairs, the session token from AppConfig and its own arguments into one string and returns it;
 * none of them sends anything. Some requests start with the app version tag and others start
 * directly with the command tag. Free-text fields such as names, phones, passwords, chat messages,
 * recipients and search queries go through escapeXml, while ids, modes and numbers are inserted as
 * given.
 */
public class ServerRequests
{
    /**
     * With a token, this builds an UpdateUserData request that carries the token. Without one, it
     * builds SetUserData, which has no token tag and adds a T5 tag holding the constant 14.
     */
    public static String buildSetUserData(String name, String password, String phone, String connectionType, int avatar)
    {
        String s = "";
        if (AppConfig.sessionToken != null)
        {
            s = s + "<V5>" + AppConfig.version + "</V5><C7>UpdateUserData</C7><GD>" + AppConfig.sessionToken + "</GD><N6>" + escapeXml(name) + "</N6><P7>" + escapeXml(phone) + "</P7><P8>" + escapeXml(password) + "</P8><CE>" + connectionType + "</CE><R5>" + avatar + "</R5>";
        } else
        {
            s = s + "<V5>" + AppConfig.version + "</V5><C7>SetUserData</C7><N6>" + escapeXml(name) + "</N6><P7>" + escapeXml(phone) + "</P7><P8>" + escapeXml(password) + "</P8><CE>" + connectionType + "</CE><R5>" + avatar + "</R5><T5>" + 14 + "</T5>";
        }
        return s;
    }

    /**
     * The token tag is included only when a token exists, so a rate can be requested without one.
     */
    public static String buildGetRate(int rateId)
    {
        String s = "";
        if (AppConfig.sessionToken != null)
        {
            s = s + "<V5>" + AppConfig.version + "</V5><C7>GetRate</C7><GD>" + AppConfig.sessionToken + "</GD><T4>" + rateId + "</T4>";
        } else
        {
            s = s + "<V5>" + AppConfig.version + "</V5><C7>GetRate</C7><T4>" + rateId + "</T4>";
        }
        return s;
    }

    /**
     * Name and phone are trimmed before escaping, so a null argument throws NullPointerException
     * at trim.
     */
    public static String buildRestoreUserData(String name, String phone)
    {
        String s = "";
        s = s + "<V5>" + AppConfig.version + "</V5><C7>RestoreUserData</C7><N6>" + escapeXml(name.trim()) + "</N6><P7>" + escapeXml(phone.trim()) + "</P7><T5>" + 14 + "</T5>";
        return s;
    }

    /**
     * This needs a non-null session token, because trim is called on it. The two game-set builders
     * differ only in the New or Active value.
     */
    public static String buildGetGameSetNew()
    {
        String s = "";
        s = s + "<V5>" + AppConfig.version + "</V5><C7>GetGameSet</C7><GD>" + AppConfig.sessionToken.trim() + "</GD><T4>" + "New" + "</T4>";
        return s;
    }

    public static String buildGetGameSetActive()
    {
        String s = "";
        s = s + "<V5>" + AppConfig.version + "</V5><C7>GetGameSet</C7><GD>" + AppConfig.sessionToken.trim() + "</GD><T4>" + "Active" + "</T4>";
        return s;
    }

    /**
     * No version tag is sent here. gameId and gameType are written as decimal integers.
     */
    public static String buildEnterGame(int gameId, int gameType)
    {
        String s = "";
        s = s + "<C7>EnterGame</C7><GD>" + AppConfig.sessionToken.trim() + "</GD><G2>" + gameId + "</G2><N8>" + gameType + "</N8>";
        return s;
    }

    public static String buildActivateGame(int gameId)
    {
        String s = "";
        s = s + "<C7>ActivateGame</C7><GD>" + AppConfig.sessionToken.trim() + "</GD><G2>" + String.valueOf(gameId).trim() + "</G2>";
        return s;
    }

    public static String buildGetCompletedGameInfo(String gameId)
    {
        String s = "";
        s = s + "<C7>GetCompletedGameInfo</C7><GD>" + AppConfig.sessionToken.trim() + "</GD><G2>" + gameId.trim() + "</G2>";
        return s;
    }

    /**
     * The trimmed command name becomes the command tag value, so this one builder serves any game
     * action. targetId is inserted as given.
     */
    public static String buildGameCommand(int gameId, String command, String targetId)
    {
        String s = "";
        s = s + "<C7>" + command.trim() + "</C7><GD>" + AppConfig.sessionToken.trim() + "</GD><G2>" + String.valueOf(gameId).trim() + "</G2><O1>" + targetId + "</O1>";
        return s;
    }

    /**
     * Both gameId and playerId must be non-null, because both are trimmed.
     */
    public static String buildCancelCommand(String gameId, String playerId)
    {
        String s = "";
        s = s + "<C7>CancelCommand</C7><GD>" + AppConfig.sessionToken + "</GD><G2>" + gameId.trim() + "</G2><O1>" + playerId.trim() + "</O1>";
        return s;
    }

    /**
     * The message is trimmed and then escaped. For example, " a<b " is sent as a&lt;b, while
     * gameId is only trimmed.
     */
    public static String buildSendGameChatMsg(String gameId, String mode, String message)
    {
        String s = "";
        s = s + "<C7>SendGameChatMsg</C7><GD>" + AppConfig.sessionToken + "</GD><G2>" + gameId.trim() + "</G2><R6>" + mode + "</R6><M3>" + escapeXml(message.trim()) + "</M3>";
        return s;
    }

    public static String buildSendChatMsg(String mode, String message)
    {
        String s = "";
        s = s + "<C7>SendChatMsg</C7><GD>" + AppConfig.sessionToken + "</GD><R6>" + mode + "</R6><M3>" + escapeXml(message.trim()) + "</M3>";
        return s;
    }

    /**
     * Both gameId and filter are trimmed, so neither may be null.
     */
    public static String buildGetGameChatMsg(String gameId, String filter)
    {
        String s = "";
        s = s + "<C7>GetGameChatMsg</C7><GD>" + AppConfig.sessionToken + "</GD><G2>" + gameId.trim() + "</G2><D1>" + filter.trim() + "</D1>";
        return s;
    }

    /**
     * Without a token the request holds only the version and the command.
     */
    public static String buildGetChatMsg()
    {
        String s = "";
        s = s + "<V5>" + AppConfig.version + "</V5><C7>GetChatMsg</C7>";
        if (AppConfig.sessionToken != null)
        {
            s = s + "<GD>" + AppConfig.sessionToken + "</GD>";
        }
        return s;
    }

    public static String buildUpdateChronicle(String gameId)
    {
        String s = "";
        s = s + "<C7>UpdateChronicle</C7><GD>" + AppConfig.sessionToken + "</GD><G2>" + gameId.trim() + "</G2>";
        return s;
    }

    /**
     * The CC and G2 tags are optional, and a null leaves the tag out. For example, ("1", "2",
     * null, "7") gives SE 1, O2 2 and G2 7 with no CC tag. All four values are inserted as given.
     */
    public static String buildServiceOperation(String operationType, String subType, String amount, String serviceId)
    {
        String s = "<V5>" + AppConfig.version + "</V5><C7>ServiceOperation</C7><GD>" + AppConfig.sessionToken + "</GD><SE>" + operationType + "</SE><O2>" + subType + "</O2>";
        if (amount != null)
        {
            s = s + "<CC>" + amount + "</CC>";
        }
        if (serviceId != null)
        {
            s = s + "<G2>" + serviceId + "</G2>";
        }
        return s;
    }

    /**
     * This uses the same ServiceOperation command with SE fixed to 8 and O2 fixed to 5. The
     * recipient and the text are both escaped.
     */
    public static String buildServiceMessage(String recipientId, String text)
    {
        String s = "";
        s = s + "<V5>" + AppConfig.version + "</V5><C7>ServiceOperation</C7><GD>" + AppConfig.sessionToken + "</GD><SE>8</SE><O2>5</O2><R6>" + escapeXml(recipientId) + "</R6><M3>" + escapeXml(text) + "</M3>";
        return s;
    }

    public static String buildGetGameItemCount(String userId)
    {
        String s = "";
        s = s + "<C7>GetGameItemCount</C7><GD>" + AppConfig.sessionToken + "</GD><G2>" + userId + "</G2>";
        return s;
    }

    public static String buildGetPlayers(String query)
    {
        String s = "";
        // The search query is escaped before it is placed in the F1 tag.
        s = s + "<C7>GetPlayers</C7><GD>" + AppConfig.sessionToken + "</GD><F1>" + escapeXml(query) + "</F1>";
        return s;
    }

    /**
     * Null input stays null, so the concatenation writes "null" into the tag. All five XML special
     * characters are replaced by entities, for example a&b becomes a&amp;b.
     */
    private static String escapeXml(String value)
    {
        if (value == null)
            return null;
        // Each character is handled on its own, so "<a>" becomes &lt;a&gt;. The buffer starts at
        // the input length and can only grow.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); ++i)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public ServerRequests()
    {
    }
}
