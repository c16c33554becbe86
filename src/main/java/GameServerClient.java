/*
 * Sends game commands to a server over a socket or HTTP and turns each XML reply into updates of
 * the shared state held by the MenuMidlet passed to the constructor. sendRequest picks the
 * transport from AppConfig.connectionType. Both transports hand the reply bytes to the xmlReader,
 * and parseDocument checks the root element before parseResponse dispatches each child tag to the
 * matching parse method or inline branch. Every text value is first passed through readText, which
 * maps the raw bytes through ServerConnection.cp1251ToUnicode and re-encodes them as UTF-8 before
 * storing. The reader, outputBuffer and byteBuffer are single fields reused by every step, so one
 * request has to finish before the next one starts.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Results come back in two ways: sendRequest returns a short string (the Result text, 'canceled'
 * or an 'error' message), and the parse methods write their data straight into the midlet's
 * fields, UserPrefs and AppConfig.
 */
public class GameServerClient {    
    /**
     * Reply of the latest socket request; it is set to null before each receive, so a failed read
     * does not leave an earlier reply in place.
     */
    public byte[] responseBytes = null;
    /**
     * Two-byte scratch array shared by readText, which builds one UTF-8 pair in it, and
     * requestViaHttp, which holds a lead byte and one continuation byte; neither needs more than
     * two bytes at once.
     */
    public byte[] byteBuffer = null;
    /**
     * Shared byte sink: readText resets and fills it for each element, and requestViaHttp collects
     * the whole converted reply in it. For that reason the HTTP reply is copied out of it before
     * parsing begins.
     */
    public ByteArrayOutputStream outputBuffer = null;
    /**
     * Command string of the current request, set by sendRequest; the HTTP path replaces it with
     * its URL-encoded form before appending it to the base address.
     */
    private String requestUrl;
    /**
     * Reader over the current reply; each transport gives it a new input before parseDocument
     * runs.
     */
    public XmlReader xmlReader = null;
    /**
     * Label of the section being parsed. parseDocument puts it in its error text, so a failure
     * inside the new-games list reads 'error: NewGamesList ' plus the exception message; methods
     * that never set it, such as parseCounters, report under whatever label was set last.
     */
    private String currentAction;
    private String pendingLabel;
    /**
     * Raw element text while readText converts it; it is set to null again once the bytes are
     * encoded.
     */
    private String textBuffer;
    /**
     * Target of every parse method: games, counters, chat, ratings and the current gameState all
     * live on this object.
     */
    private final MenuMidlet midlet;
    /**
     * Connection of the current HTTP request, closed both after a full read and in the failure
     * path.
     */
    public HttpConnection httpConnection = null;

    /**
     * Nothing is opened here; the reader and buffers are created once and reused for every request
     * that follows.
     */
    public GameServerClient(MenuMidlet midlet) {
        this.midlet = midlet;
        this.currentAction = "";
        this.pendingLabel = "";
        this.xmlReader = new XmlReader();
        this.outputBuffer = new ByteArrayOutputStream();
        this.byteBuffer = new byte[2];
    }

    // Reads the element text and writes characters above 127 as two-byte UTF-8 sequences.
    private String readText() throws IOException, XmlParseException {
        String result = "";
        int i = 0;
        byte b1 = 0;
        int b2 = 0;
        // The reset is needed because the buffer is shared; bytes left from an earlier element or
        // from the HTTP reply would otherwise end up at the front of this text.
        this.outputBuffer.reset();
        this.textBuffer = this.xmlReader.nextText();
        for (i = 0; i < this.textBuffer.length(); i++) {
            ServerConnection serverConnection = this.midlet.connection;
                        
            // The reply was decoded as ISO-8859-1, so each char holds one raw byte value from 0 to
            // 255, and the lookup turns it into the value that is then encoded.
            b2 = ServerConnection.cp1251ToUnicode(this.textBuffer.charAt(i));
            if (b2 > 127) {

                // Worked example for 1040 (0x410): 1040 >> 6 = 16, and 16 | 0xC0 gives the lead
                // byte 0xD0; the low six bits are 16, and 16 | 0x80 gives 0x90, so the pair D0 90
                // goes into the buffer.
                b1 = (byte) ((b2 >> 6) & 0xDF | 0xC0);
                this.byteBuffer[0] = b1;
                b1 = (byte) ((byte) b2 & 0xBF | 0x80);
                this.byteBuffer[1] = b1;
                b1 = this.byteBuffer[0];
                b2 = this.byteBuffer[1];
                this.outputBuffer.write(this.byteBuffer, 0, 2);
            } else {
                // Values up to 127 are written as one byte, which is how UTF-8 encodes them as
                // well.
                this.outputBuffer.write(b2);
            }
        }
        this.textBuffer = null;
        // Decoding the collected bytes as UTF-8 gives back one Java char per source character;
        // this string is what the callers store in the midlet's fields.
        result = new String(this.outputBuffer.toByteArray(), "UTF-8");
        return result;
    }
    /**
     * Reads a day-update block into gameState. N3 sets the day, A4 replaces the action list with
     * CE entries, and C5 updates the newest chronicle entry in place instead of adding a new day.
     * gameState has to exist already, because this method never creates it; when it is null, the
     * first write throws and parseDocument reports the error.
     */
    public void parseCurrentDay() throws IOException, XmlParseException {        
        String t = "";
        this.currentAction = "UpdateCurrentDay";
        // Each loop at every level runs until the reader reports a closing tag (event 3). Inside
        // the loop each child has to be a start tag (event 2), its name picks the branch, and the
        // final require(3, null, name) checks that the same element closed.
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, null);
            String o = this.xmlReader.getName();
            if (o.equals("N3")) {
                // N3 is parsed with nextText rather than readText because it holds only a number;
                // text that is not a whole number throws.
                this.midlet.gameState.game.day = Integer.parseInt(this.xmlReader.nextText());
                
            }
            if (o.equals("A4")) {
                // Actions are replaced rather than merged: the count restarts at 0 and every CE
                // gets a new Element object.
                this.midlet.gameState.actions.count = 0;
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, "CE");
                    this.midlet.gameState.actions.items[this.midlet.gameState.actions.count] = new Element();
                    while (this.xmlReader.getEventType() != 3) {
                        this.xmlReader.require(2, null, null);
                        t = this.xmlReader.getName();
                        if (t.equals("I1")) {
                            this.midlet.gameState.actions.items[this.midlet.gameState.actions.count].id = this.readText();
                            
                        }
                        if (t.equals("D3")) {
                            this.midlet.gameState.actions.items[this.midlet.gameState.actions.count].data = this.readText();
                        }
                        this.xmlReader.require(3, null, t);
                    }
                    // The count stops at 9. A tenth or later CE is still read into slot 9,
                    // replacing the entry there, but it is not counted, so at most nine actions
                    // are counted.
                    if (this.midlet.gameState.actions.count < 9) {
                        this.midlet.gameState.actions.count++;
                    }
                    this.xmlReader.require(3, null, "CE");
                }
            }
            if (o.equals("C5")) {
                ChatState g = null;
                // A C5 update can arrive before any full chronicle has been parsed. In that case a
                // first entry, titled with the current game title, is created so the update below
                // has an entry to change.
                if (this.midlet.gameState.chronicle == null) {
                    this.midlet.gameState.chronicle = new PlayerList();
                }
                if (this.midlet.gameState.chronicle.count == 0) {
                    this.midlet.gameState.chronicle.items[0] = new ChatState();
                    this.midlet.gameState.chronicle.items[0].title = this.midlet.gameState.game.title;
                    this.midlet.gameState.chronicle.count++;
                }
                // Updates always go to the last chronicle entry; earlier days are left untouched.
                g = this.midlet.gameState.chronicle.items[this.midlet.gameState.chronicle.count - 1];
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    t = this.xmlReader.getName();
                    if (t.equals("V4")) {
                        // This day's messages are replaced: messageCount restarts at 0, and
                        // TableRow objects already in a slot are reused instead of being
                        // reallocated.
                        g.messageCount = 0;
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, "V3");
                            if (g.messages[g.messageCount] == null) {
                                g.messages[g.messageCount] = new TableRow();
                            }
                            while (this.xmlReader.getEventType() != 3) {
                                this.xmlReader.require(2, null, null);
                                String inner = this.xmlReader.getName();
                                if (inner.equals("T1")) {
                                    g.messages[g.messageCount].title = this.readText();
                                }
                                if (inner.equals("I5")) {
                                    g.messages[g.messageCount].info = this.readText();
                                }
                                this.xmlReader.require(3, null, inner);
                            }
                            // messageCount caps at 44, so any V3 after the 44th keeps overwriting
                            // slot 44.
                            if (g.messageCount < 44) {
                                g.messageCount++;
                            }
                            this.xmlReader.require(3, null, "V3");
                        }
                    }
                    if (t.equals("K3")) {
                        // Recent contacts are replaced the same way; playerCount caps at 4, so K1
                        // entries past the fourth overwrite slot 4.
                        g.playerCount = 0;
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, "K1");
                            if (g.recentContacts[g.playerCount] == null) {
                                g.recentContacts[g.playerCount] = new TableRow();
                            }
                            while (this.xmlReader.getEventType() != 3) {
                                this.xmlReader.require(2, null, null);
                                String inner = this.xmlReader.getName();
                                if (inner.equals("T1")) {
                                    g.recentContacts[g.playerCount].title = this.readText();
                                }
                                if (inner.equals("I5")) {
                                    g.recentContacts[g.playerCount].info = this.readText();
                                }
                                this.xmlReader.require(3, null, inner);
                            }
                            if (g.playerCount < 4) {
                                g.playerCount++;
                            }
                            this.xmlReader.require(3, null, "K1");
                        }
                    }
                    this.xmlReader.require(3, null, t);
                }                
            }
            // A child with any other name is still opened and closed here, with no fields read.
            this.xmlReader.require(3, null, o);
        }        
    }

    /**
     * Fills midlet.games with open games, restarting gameCount at 0. The fields are locals
     * declared outside the G4 loop, so a field missing from one game keeps the value read for the
     * previous game; players starts at 1 and the id at 0.
     */
    public void parseNewGamesList() throws IOException, XmlParseException {
        String t = "";
        int gameId = 0;
        boolean waiting = false;
        String title = "";
        String days = "";
        int players = 1;
        String cost = "";
        this.currentAction = "NewGamesList";
        this.midlet.gameCount = 0;
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "G4");
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t = this.xmlReader.getName();
                if (t.equals("I1")) {
                    // The id and player count are plain digits and are parsed from nextText;
                    // non-numeric text throws and ends the whole parse with an error string.
                    gameId = Integer.parseInt(this.xmlReader.nextText());
                }
                if (t.equals("C6")) {
                    title = this.readText();
                }
                if (t.equals("D4")) {
                    days = this.readText();
                }
                if (t.equals("CB")) {
                    players = Integer.parseInt(this.xmlReader.nextText());
                }
                if (t.equals("CD")) {
                    cost = this.readText();
                }
                // Text '0' means not waiting; any other text, including an empty one, sets waiting
                // to true.
                if (t.equals("I3")) {
                    if (this.readText().equals("0")) {
                        waiting = false;
                    } else {
                        waiting = true;
                    }
                }
                this.xmlReader.require(3, null, t);
            }
            // Only the first nine games are stored. Later G4 elements are still read to their
            // closing tag so the reader stays in step, but their values are dropped.
            if (this.midlet.gameCount < 9) {
                if (this.midlet.games[this.midlet.gameCount] == null) {
                    this.midlet.games[this.midlet.gameCount] = new GameListItem();
                }
                // Existing GameListItem objects are reused through set, so the array keeps its
                // objects between replies.
                this.midlet.games[this.midlet.gameCount].set(gameId, title, days, players, cost, waiting);
                this.midlet.gameCount++;
            }
            this.xmlReader.require(3, null, "G4");
        }
    }

    /**
     * Reads active games with the same G4 layout as parseNewGamesList, except that C2 is the role,
     * N5 the seconds left and SC the status. These are passed to the other set overload, which
     * takes six values: id, name, role, days left, status and seconds left. Values carry over from
     * one G4 to the next when a field is missing.
     */
    public void parseActiveGamesList() throws IOException, XmlParseException {
        String t = "";
        int gameId = 0;
        String name = "";
        String daysLeft = "";
        String role = "";
        String secondsLeft = "";
        String status = "";
        this.currentAction = "ActiveGamesList";
        this.midlet.gameCount = 0;
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "G4");
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t = this.xmlReader.getName();
                if (t.equals("I1")) {
                    gameId = Integer.parseInt(this.xmlReader.nextText());
                }
                if (t.equals("C6")) {
                    name = this.readText();
                }
                if (t.equals("C2")) {
                    role = this.readText();
                }
                if (t.equals("D4")) {
                    daysLeft = this.readText();
                }
                if (t.equals("N5")) {
                    secondsLeft = this.readText();
                }
                if (t.equals("SC")) {
                    status = this.readText();
                }
                this.xmlReader.require(3, null, t);
            }
            // Up to 29 active games are stored here, against 9 for new games; entries past the cap
            // are read and dropped.
            if (this.midlet.gameCount < 29) {
                if (this.midlet.games[this.midlet.gameCount] == null) {
                    this.midlet.games[this.midlet.gameCount] = new GameListItem();
                }
                this.midlet.games[this.midlet.gameCount].set(gameId, name, role, daysLeft, status, secondsLeft);
                this.midlet.gameCount++;
            }
            this.xmlReader.require(3, null, "G4");
        }
    }

    /**
     * Reads finished games into midlet.completedGames. The six-slot array is made only when it is
     * missing and is kept between replies, at most five slots are filled, and entries already
     * present are reused by overwriting their four fields.
     */
    public void parseCompletedGamesList() throws IOException, XmlParseException {
        String t00 = "";
        String id = "";
        String description = "";
        String completedAt = "";
        String points = "";
        this.currentAction = "CompletedGamesList";
        this.midlet.completedGameCount = 0;
        if (this.midlet.completedGames == null) {
            this.midlet.completedGames = new TextRecord[6];
        }
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "G4");
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t00 = this.xmlReader.getName();
                if (t00.equals("I1")) {
                    id = this.readText();
                }
                if (t00.equals("C6")) {
                    description = this.readText();
                }
                if (t00.equals("P5")) {
                    points = this.readText();
                }
                if (t00.equals("W1")) {
                    completedAt = this.readText();
                }
                this.xmlReader.require(3, null, t00);
            }
            // With five entries stored, any further G4 is read and skipped; id, description,
            // points and completion values carry over between entries when a field is absent.
            if (this.midlet.completedGameCount < 5) {
                if (this.midlet.completedGames[this.midlet.completedGameCount] == null) {
                    this.midlet.completedGames[this.midlet.completedGameCount] = new TextRecord();
                }
                this.midlet.completedGames[this.midlet.completedGameCount].id = id;
                this.midlet.completedGames[this.midlet.completedGameCount].description = description;
                this.midlet.completedGames[this.midlet.completedGameCount].completedAt = completedAt;
                this.midlet.completedGames[this.midlet.completedGameCount].points = points;
                this.midlet.completedGameCount++;
            }
            this.xmlReader.require(3, null, "G4");
        }
    }

    /**
     * Reads blocked games into a new ten-slot array, so entries from an earlier reply are
     * discarded; C6 goes to blockedAt and D4 to duration.
     */
    public void parseBlockedGamesList() throws IOException, XmlParseException {
        String t00 = "";
        String id = "";
        String blockedAt = "";
        String duration = "";
        this.currentAction = "BlockedGamesList";
        this.midlet.blockedGameCount = 0;
        // The old array is dropped and a new one allocated each time, unlike completedGames, which
        // is reused.
        this.midlet.blockedGames = null;
        this.midlet.blockedGames = new BlockedGame[10];
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "G4");
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t00 = this.xmlReader.getName();
                if (t00.equals("I1")) {
                    id = this.readText();
                }
                if (t00.equals("C6")) {
                    blockedAt = this.readText();
                }
                if (t00.equals("D4")) {
                    duration = this.readText();
                }
                this.xmlReader.require(3, null, t00);
            }
            // At most nine entries are stored, each as a new BlockedGame; later G4 elements are
            // skipped.
            if (this.midlet.blockedGameCount < 9) {
                this.midlet.blockedGames[this.midlet.blockedGameCount] = new BlockedGame();
                this.midlet.blockedGames[this.midlet.blockedGameCount].id = id;
                this.midlet.blockedGames[this.midlet.blockedGameCount].blockedAt = blockedAt;
                this.midlet.blockedGames[this.midlet.blockedGameCount].duration = duration;
                this.midlet.blockedGameCount++;
            }
            this.xmlReader.require(3, null, "G4");
        }
    }

    /**
     * Builds a new TableHolder on each call, so ratings from an earlier reply are discarded. R3
     * fills pointRanking and R2 fills gameRanking, and both share one layout: a T3 summary with a
     * value (R1) and a place (P1), then P2 entries pairing a value (R1) with a key (N6).
     */
    public void parseRates() throws IOException, XmlParseException {
        String t = "";
        this.currentAction = "GetRate";
        this.midlet.ratings = null;
        this.midlet.ratings = new TableHolder();
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, null);
            t = this.xmlReader.getName();
            if (t.equals("R3")) {
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String section = this.xmlReader.getName();
                    // The summary is written into the ranking's existing summary object, so
                    // TableHolder has to provide it already built.
                    if (section.equals("T3")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("R1")) {
                                this.midlet.ratings.pointRanking.summary.value = this.readText();
                            }
                            if (field.equals("P1")) {
                                this.midlet.ratings.pointRanking.summary.place = this.readText();
                            }
                            this.xmlReader.require(3, null, field);
                        }
                    }
                    if (section.equals("P2")) {
                        // Each P2 gets a new StringPair at the current count. The count caps at
                        // 20, so entries after the twentieth keep replacing slot 20.
                        this.midlet.ratings.pointRanking.entries[this.midlet.ratings.pointRanking.count] = new StringPair();
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("R1")) {
                                this.midlet.ratings.pointRanking.entries[this.midlet.ratings.pointRanking.count].value = this.readText();
                            }
                            if (field.equals("N6")) {
                                this.midlet.ratings.pointRanking.entries[this.midlet.ratings.pointRanking.count].key = this.readText();
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        if (this.midlet.ratings.pointRanking.count < 20) {
                            this.midlet.ratings.pointRanking.count++;
                        }
                    }
                    this.xmlReader.require(3, null, section);
                }
            }
            // Same steps as the R3 branch, written into gameRanking instead of pointRanking.
            if (t.equals("R2")) {
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String section = this.xmlReader.getName();
                    if (section.equals("T3")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("R1")) {
                                this.midlet.ratings.gameRanking.summary.value = this.readText();
                            }
                            if (field.equals("P1")) {
                                this.midlet.ratings.gameRanking.summary.place = this.readText();
                            }
                            this.xmlReader.require(3, null, field);
                        }
                    }
                    if (section.equals("P2")) {
                        this.midlet.ratings.gameRanking.entries[this.midlet.ratings.gameRanking.count] = new StringPair();
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("R1")) {
                                this.midlet.ratings.gameRanking.entries[this.midlet.ratings.gameRanking.count].value = this.readText();
                            }
                            if (field.equals("N6")) {
                                this.midlet.ratings.gameRanking.entries[this.midlet.ratings.gameRanking.count].key = this.readText();
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        // The same cap of 20 applies to the game ranking.
                        if (this.midlet.ratings.gameRanking.count < 20) {
                            this.midlet.ratings.gameRanking.count++;
                        }
                    }
                    this.xmlReader.require(3, null, section);
                }
            }
            this.xmlReader.require(3, null, t);
        }
    }

    /**
     * Reads SD children, each holding a counter type (SE) and an amount (A7), into the four-slot
     * midlet.itemCounts. The array is zeroed first, so a counter missing from the reply reads as 0
     * rather than keeping its old value.
     */
    public void parseCounters() throws IOException, XmlParseException {
        String t = "";
        int count = 0;
        int w = 0;
        if (this.midlet.itemCounts == null) {
            this.midlet.itemCounts = new int[4];
        }
        for (w = 0; w < 4; w++) {
            this.midlet.itemCounts[w] = 0;
        }
        // w doubles as the type read from SE and, after the switch, as the slot index.
        w = 0;
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, null);
            t = this.xmlReader.getName();
            if (t.equals("SD")) {
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String field = this.xmlReader.getName();
                    if (field.equals("SE")) {
                        w = Integer.parseInt(this.xmlReader.nextText());
                    }
                    if (field.equals("A7")) {
                        count = Integer.parseInt(this.xmlReader.nextText());
                    }
                    this.xmlReader.require(3, null, field);
                }
            }
            this.xmlReader.require(3, null, t);
            // Map the server's counter type to its badge slot
            switch (w) {
                // Worked example: SE 6 with A7 2 maps to slot 1, so itemCounts[1] = 2. A type not
                // listed keeps its own value as the index, so 0, 1 and 2 index directly and
                // anything outside 0 to 3 throws, which parseDocument returns as an error string.
                case 5:
                    w = 0;
                    break;
                case 6:
                    w = 1;
                    break;
                case 4:
                    w = 2;
                    break;
                case 3:
                    w = 3;
                    break;
            }
            // This runs after every child, SD or not. w and count keep the previous child's values
            // when SE or A7 is absent, so such a child writes into the slot used before.
            this.midlet.itemCounts[w] = count;
        }
    }

    /**
     * Reads C8 entries into gameState.orders, with N1 in first and D3 in second. It runs for a
     * top-level C9 and for C9 inside the current-game block, and gameState must exist in both
     * cases. Slots that already hold a StringPair2 are reused.
     */
    private void parseRecords() throws IOException, XmlParseException {
        int i = 0;
        String t = "";
        this.midlet.gameState.orders.count = 0;
        // i walks the slots and count mirrors it, so a parse that fails partway still leaves count
        // matching the stored entries.
        i = this.midlet.gameState.orders.count;
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "C8");
            if (this.midlet.gameState.orders.items[i] == null) {
                this.midlet.gameState.orders.items[i] = new StringPair2();
            }
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t = this.xmlReader.getName();
                if (t.equals("N1")) {
                    this.midlet.gameState.orders.items[i].first = this.readText();
                }
                if (t.equals("D3")) {
                    this.midlet.gameState.orders.items[i].second = this.readText();
                }
                this.xmlReader.require(3, null, t);
            }
            // Both stop at 9: a tenth or later C8 overwrites slot 9 without raising the count.
            if (i < 9) {
                i++;
                this.midlet.gameState.orders.count = i;
            }
            this.xmlReader.require(3, null, "C8");
        }
    }

    /**
     * Reads P2 entries into midlet.foundPlayers, with I1 in label and N6 in value. The 45-slot
     * array is made only once, its MenuEntry objects are reused, and the count caps at 44, so
     * later entries overwrite slot 44.
     */
    private void parsePlayers() throws IOException, XmlParseException {
        String t = "";
        this.midlet.foundPlayerCount = 0;
        
        if (this.midlet.foundPlayers == null) {
            this.midlet.foundPlayers = new MenuEntry[45];
        }
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "P2");
            if (this.midlet.foundPlayers[this.midlet.foundPlayerCount] == null) {
                this.midlet.foundPlayers[this.midlet.foundPlayerCount] = new MenuEntry();
            }
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t = this.xmlReader.getName();
                if (t.equals("I1")) {
                    this.midlet.foundPlayers[this.midlet.foundPlayerCount].label = this.readText();
                }
                if (t.equals("N6")) {
                    this.midlet.foundPlayers[this.midlet.foundPlayerCount].value = this.readText();
                }               
                this.xmlReader.require(3, null, t);
            }
            if (this.midlet.foundPlayerCount < 44) {
                this.midlet.foundPlayerCount++;
            }
            this.xmlReader.require(3, null, "P2");
        }
    }
    
    /**
     * Rebuilds gameState.chronicle from D1 day entries, reusing each slot's ChatState after
     * calling reset() on it. For each day, N7 is the title, V2 holds V1 contacts (C8 title, N6
     * info, counted by unreadCount up to 4), V4 holds V3 messages (up to 44), and K3 holds K1
     * recent contacts (up to 4). A top-level N3 sets the current day. gameState must not be null.
     */
    private void parseChronicle() throws IOException, XmlParseException {
        ChatState g = null;
        String t = "";
        this.currentAction = "ParseChronicle";
        if (this.midlet.gameState.chronicle == null) {
            this.midlet.gameState.chronicle = new PlayerList();
        }
        // count restarts at 0 while the ChatState objects stay, so each day slot is reused through
        // reset() instead of reallocated.
        this.midlet.gameState.chronicle.count = 0;
        
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, null);
            t = this.xmlReader.getName();
            if (t.equals("D1")) {                
                if (this.midlet.gameState.chronicle.items[this.midlet.gameState.chronicle.count] == null) {
                    this.midlet.gameState.chronicle.items[this.midlet.gameState.chronicle.count] = new ChatState();
                }
                g = this.midlet.gameState.chronicle.items[this.midlet.gameState.chronicle.count];
                g.reset();
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String field = this.xmlReader.getName();
                    if (field.equals("N7")) {
                        g.title = this.readText();                        
                    }
                    if (field.equals("V2")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, "V1");
                            // The V1 contacts are stored in contacts and counted by unreadCount;
                            // past four entries, slot 4 is overwritten.
                            if (g.contacts[g.unreadCount] == null) {
                                g.contacts[g.unreadCount] = new TableRow();
                            }
                            while (this.xmlReader.getEventType() != 3) {
                                this.xmlReader.require(2, null, null);
                                String leaf = this.xmlReader.getName();
                                if (leaf.equals("C8")) {
                                    g.contacts[g.unreadCount].title = this.readText();
                                }
                                if (leaf.equals("N6")) {
                                    g.contacts[g.unreadCount].info = this.readText();
                                }
                                this.xmlReader.require(3, null, leaf);
                            }
                            if (g.unreadCount < 4) {
                                g.unreadCount++;
                            }
                            this.xmlReader.require(3, null, "V1");
                        }
                    }                    
                    if (field.equals("V4")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, "V3");
                            if (g.messages[g.messageCount] == null) {
                                g.messages[g.messageCount] = new TableRow();
                            }
                            while (this.xmlReader.getEventType() != 3) {
                                this.xmlReader.require(2, null, null);
                                String leaf = this.xmlReader.getName();
                                if (leaf.equals("T1")) {
                                    g.messages[g.messageCount].title = this.readText();
                                }
                                if (leaf.equals("I5")) {
                                    g.messages[g.messageCount].info = this.readText();
                                }
                                this.xmlReader.require(3, null, leaf);
                            }
                            // Same cap of 44 as in parseCurrentDay; messages past it overwrite
                            // slot 44.
                            if (g.messageCount < 44) {
                                g.messageCount++;
                            }
                            this.xmlReader.require(3, null, "V3");
                        }
                    }
                    if (field.equals("K3")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, "K1");
                            if (g.recentContacts[g.playerCount] == null) {
                                g.recentContacts[g.playerCount] = new TableRow();
                            }
                            while (this.xmlReader.getEventType() != 3) {
                                this.xmlReader.require(2, null, null);
                                String leaf = this.xmlReader.getName();
                                if (leaf.equals("T1")) {
                                    g.recentContacts[g.playerCount].title = this.readText();
                                }
                                if (leaf.equals("I5")) {
                                    g.recentContacts[g.playerCount].info = this.readText();
                                }
                                this.xmlReader.require(3, null, leaf);
                            }
                            if (g.playerCount < 4) {
                                g.playerCount++;
                            }
                            this.xmlReader.require(3, null, "K1");
                        }
                    }
                    this.xmlReader.require(3, null, field);
                }                
                // Up to 24 days are counted; a later D1 resets and refills slot 24 again.
                if (this.midlet.gameState.chronicle.count < 24) {
                    this.midlet.gameState.chronicle.count++;
                }
            }
            if (t.equals("N3")) {
                this.midlet.gameState.game.day = Integer.parseInt(this.xmlReader.nextText());                
            }
            this.xmlReader.require(3, null, t);
        }
    }    
    /**
     * Walks the children of the root element and branches on each tag name. It returns the joined
     * text of all Result elements, or an empty string when there is none. All other tags act only
     * through side effects on the midlet, AppConfig and UserPrefs, and a single reply can carry
     * several of them in any order.
     */
    private String parseResponse() throws IOException, XmlParseException {
        String msg = "";        
        String t = "";        
        String tmp = "";
        
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, null);
            t = this.xmlReader.getName();
            // Results are appended with no separator, so two Result elements come back as one
            // joined string.
            if (t.equals("Result")) {
                msg += this.readText();
                
            }
            if (t.equals("U3")) {
                // U3 needs an existing gameState; it only updates the game that an earlier A2
                // block has loaded.
                this.parseCurrentDay();
                
            }
            if (t.equals("E2")) {
                tmp = this.readText();
                // The code is parsed as an integer; text that is not a whole number throws and the
                // whole reply becomes an error string.
                this.midlet.resultCode = Integer.parseInt(tmp);
            }
             if (t.equals("S5")) {
                tmp = this.readText();                
            }            
            if (t.equals("S7")) {
                // The token is kept in memory in AppConfig and also saved through
                // UserPrefs.saveGuid.
                AppConfig.sessionToken = this.readText();
                UserPrefs.saveGuid(AppConfig.sessionToken);
            }            
            if (t.equals("S8")) {
                UserPrefs.saveName(this.readText());                
            }            
            if (t.equals("SA")) {
                UserPrefs.savePhone(this.readText());                
            }
            if (t.equals("S9")) {
                 UserPrefs.savePassword(this.readText());                 
            }
            if (t.equals("SD")) {
                UserPrefs.saveCountry(this.readText());                
            }
            if (t.equals("R5")) {
                // R5 is read with nextText and parsed as an integer, unlike the other account
                // settings, which pass through readText.
                UserPrefs.saveAllowSms(Integer.parseInt(this.xmlReader.nextText()));
            }            
            if(t.equals("SG")){
                // A top-level SG holds the counters; its SD children are the counter entries,
                // while a top-level SD is saved as the country instead.
                this.parseCounters();
            }            
            if (t.equals("N2")) {
                this.parseNewGamesList();                
            }            
            if (t.equals("A3")) {
                this.parseActiveGamesList();                
            }            
            if (t.equals("CA")) {
                this.parseCompletedGamesList();                
            }            
            if (t.equals("B1")) {
                this.parseBlockedGamesList();                
            }            
            if (t.equals("C9")) {
                this.parseRecords();                
            }            
            if (t.equals("P4")) {
                this.parsePlayers();                
            }            
            // Full current-game block. gameState is created here when absent, and several other
            // branches depend on that: U3, the N3 inside G1, and C9 never create it, and a
            // top-level C5 is skipped without it.
            if (t.equals("A2")) {
                this.currentAction = "CurrentGame";
                if (this.midlet.gameState == null) {
                    this.midlet.gameState = new GameState();                    
                }
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String child = this.xmlReader.getName();
                    // I2 holds the game header: D1 title, N3 day, C2 role, C3 chat text, D4
                    // duration, N5 seconds left and P6 residents.
                    if (child.equals("I2")) {
                        
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("D1")) {                                
                                this.midlet.gameState.game.title = this.readText();
                            }
                            if (field.equals("N3")) {
                                this.midlet.gameState.game.day = Integer.parseInt(this.xmlReader.nextText());                                
                            }
                            if (field.equals("C2")) {
                                this.midlet.gameState.game.role = this.readText();                                
                            }
                            if (field.equals("C3")) {
                                this.midlet.gameState.game.mafiaChat = this.readText();                                
                            }
                            if (field.equals("D4")) {                                
                                this.midlet.gameState.game.duration = this.readText();                                
                            }
                            if (field.equals("N5")) {
                                // N5 is a number of seconds, and endTime turns it into an absolute
                                // time in milliseconds: 90 seconds read at time T gives T + 90000.
                                Integer secondsLeft = Integer.valueOf(this.xmlReader.nextText());
                                Date date = new Date();
                                this.midlet.gameState.game.endTime = (date.getTime() + secondsLeft.intValue() * 1000);                                
                            }                            
                            if (field.equals("P6")) {                                
                                // Residents are replaced: the count restarts at 0, objects already
                                // in a slot are reused, and the count caps at 11, so later I4
                                // entries overwrite slot 11.
                                this.midlet.gameState.game.residentCount = 0;
                                while (this.xmlReader.getEventType() != 3) {
                                    this.xmlReader.require(2, null, "I4");
                                    if (this.midlet.gameState.game.residents[this.midlet.gameState.game.residentCount] == null) {
                                        this.midlet.gameState.game.residents[this.midlet.gameState.game.residentCount] = new CharacterInfo();                                        
                                    }
                                    while (this.xmlReader.getEventType() != 3) {
                                        this.xmlReader.require(2, null, null);
                                        String leaf = this.xmlReader.getName();
                                        if (leaf.equals("N1")) {                                            
                                            this.midlet.gameState.game.residents[this.midlet.gameState.game.residentCount].name = this.readText();                                            
                                        }
                                        if (leaf.equals("CC")) {
                                            this.midlet.gameState.game.residents[this.midlet.gameState.game.residentCount].value = this.readText();
                                        }
                                        this.xmlReader.require(3, null, leaf);
                                    }
                                    if (this.midlet.gameState.game.residentCount < 11) {
                                        this.midlet.gameState.game.residentCount++;
                                    }
                                    this.xmlReader.require(3, null, "I4");
                                }                                
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        
                    }                    
                    if (child.equals("A6")) {
                        // News lines are stored as plain strings; the count caps at 5, so later N4
                        // items keep replacing slot 5.
                        this.midlet.gameState.news.count = 0;
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, "N4");
                            this.midlet.gameState.news.items[this.midlet.gameState.news.count] = this.readText();                            
                            if (this.midlet.gameState.news.count < 5) {
                                this.midlet.gameState.news.count++;
                            }
                            this.xmlReader.require(3, null, "N4");
                        }
                        
                    }                    
                    // Here A4 wraps C9 groups of CE actions. The action count restarts for each
                    // C9, so only the last group's actions stay counted, whereas in
                    // parseCurrentDay A4 holds CE entries directly.
                    if (child.equals("A4")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, "C9");
                            this.midlet.gameState.actions.count = 0;
                            while (this.xmlReader.getEventType() != 3) {
                                this.xmlReader.require(2, null, "CE");
                                if (this.midlet.gameState.actions.items[this.midlet.gameState.actions.count] == null) {
                                    this.midlet.gameState.actions.items[this.midlet.gameState.actions.count] = new Element();
                                }
                                while (this.xmlReader.getEventType() != 3) {
                                    this.xmlReader.require(2, null, null);
                                    String field = this.xmlReader.getName();
                                    if (field.equals("I1")) {                                        
                                        this.midlet.gameState.actions.items[this.midlet.gameState.actions.count].id = this.readText();                                        
                                    }
                                    if (field.equals("D3")) {
                                        this.midlet.gameState.actions.items[this.midlet.gameState.actions.count].data = this.readText();
                                    }
                                    this.xmlReader.require(3, null, field);
                                }
                                if (this.midlet.gameState.actions.count < 9) {
                                    this.midlet.gameState.actions.count++;
                                }
                                this.xmlReader.require(3, null, "CE");
                            }
                            this.xmlReader.require(3, null, "C9");
                        }
                    }                    
                    // Inside the game block, P4 holds an A5 list of living players; a top-level P4
                    // goes to parsePlayers instead.
                    if (child.equals("P4")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("A5")) {
                                this.currentAction = "alivedPlayers";
                                // Living players are replaced: I1 goes to label, N6 to value and
                                // C2 to hint, MenuEntry objects are reused, and the count caps at
                                // 44.
                                this.midlet.gameState.livingPlayers.count = 0;
                                while (this.xmlReader.getEventType() != 3) {
                                    this.xmlReader.require(2, null, "P2");
                                    if (this.midlet.gameState.livingPlayers.items[this.midlet.gameState.livingPlayers.count] == null) {
                                        this.midlet.gameState.livingPlayers.items[this.midlet.gameState.livingPlayers.count] = new MenuEntry();                                                                                
                                    }
                                    while (this.xmlReader.getEventType() != 3) {
                                        this.xmlReader.require(2, null, null);
                                        String leaf = this.xmlReader.getName();
                                        if (leaf.equals("I1")) {
                                            this.midlet.gameState.livingPlayers.items[this.midlet.gameState.livingPlayers.count].label = this.readText();
                                        }
                                        if (leaf.equals("N6")) {                                            
                                            this.midlet.gameState.livingPlayers.items[this.midlet.gameState.livingPlayers.count].value = this.readText();                                            
                                        }
                                        if (leaf.equals("C2")) {
                                           this.midlet.gameState.livingPlayers.items[this.midlet.gameState.livingPlayers.count].hint = this.readText();
                                        }
                                        this.xmlReader.require(3, null, leaf);
                                    }
                                    if (this.midlet.gameState.livingPlayers.count < 44) {
                                        this.midlet.gameState.livingPlayers.count++;
                                    }
                                    this.xmlReader.require(3, null, "P2");
                                }
                               
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        
                    }                    
                    // The chronicle and the orders list nested in the game block use the same
                    // parsers as at the top level; gameState exists by this point.
                    if (child.equals("C5")) {
                        this.parseChronicle();                        
                    }
                    if (child.equals("C9")) {
                       this.parseRecords();
                    }
                    this.xmlReader.require(3, null, child);
                }
                
            }            
            // Completed-game details go into a new ItemStore each time. G3 is the summary (D2 days
            // passed, C2 role, W1 nickname), P3 holds the points, and C5 holds that game's own
            // chronicle, separate from gameState.
            if (t.equals("G6")) {
                this.midlet.completedGame = null;
                this.midlet.completedGame = new ItemStore();
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String child = this.xmlReader.getName();
                    if (child.equals("G3")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("D2")) {                                
                                this.midlet.completedGame.daysPassed = this.readText();                                
                            }
                            if (field.equals("C2")) {                                
                                this.midlet.completedGame.role = this.readText();                                
                            }
                            if (field.equals("W1")) {                                
                               this.midlet.completedGame.nickname = this.readText();                               
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        
                    }                    
                    if (child.equals("P3")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("P2")) {                                
                                // Each P2 gets a new StringPair with P5 as its value and N6 as its
                                // key; the count caps at 20, so later entries replace slot 20.
                                this.midlet.completedGame.points[this.midlet.completedGame.pointCount] = new StringPair();                                
                                while (this.xmlReader.getEventType() != 3) {
                                    this.xmlReader.require(2, null, null);
                                    String leaf = this.xmlReader.getName();
                                    if (leaf.equals("P5")) {                                        
                                        this.midlet.completedGame.points[this.midlet.completedGame.pointCount].value = this.readText();                                        
                                    }
                                    if (leaf.equals("N6")) {
                                        this.midlet.completedGame.points[this.midlet.completedGame.pointCount].key = this.readText();
                                    }
                                    this.xmlReader.require(3, null, leaf);
                                }
                                if (this.midlet.completedGame.pointCount < 20) {                                    
                                    this.midlet.completedGame.pointCount++;
                                }
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        
                    }                    
                    if (child.equals("C5")) {
                        // A new PlayerList is made, and each D1 gets a new ChatState with its
                        // counts set to zero here, so no reset() is needed.
                        this.midlet.completedGame.chronicle = new PlayerList();
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, "D1");
                            
                            this.midlet.completedGame.chronicle.items[this.midlet.completedGame.chronicle.count] = new ChatState();
                            ChatState g = this.midlet.completedGame.chronicle.items[this.midlet.completedGame.chronicle.count];
                            g.playerCount = 0;
                            g.unreadCount = 0;
                            g.messageCount = 0;
                            while (this.xmlReader.getEventType() != 3) {
                                this.xmlReader.require(2, null, null);
                                String field = this.xmlReader.getName();
                                
                                if (field.equals("N7")) {
                                    g.title = this.readText();                                    
                                }
                                // Only N7 and V1 are read here, and V1 sits directly under D1
                                // instead of inside V2 as in parseChronicle. Each V1 gets a new
                                // TableRow, and the count caps at 4.
                                if (field.equals("V1")) {                                    
                                    g.contacts[g.unreadCount] = new TableRow();
                                    
                                    while (this.xmlReader.getEventType() != 3) {
                                        this.xmlReader.require(2, null, null);
                                        String leaf = this.xmlReader.getName();
                                        if (leaf.equals("C8")) {                                            
                                            g.contacts[g.unreadCount].title = this.readText();
                                            
                                        }
                                        if (leaf.equals("N6")) {                                            
                                            g.contacts[g.unreadCount].info = this.readText();                                            
                                        }
                                        this.xmlReader.require(3, null, leaf);
                                    }
                                    if (g.unreadCount < 4) {                                        
                                        g.unreadCount++;
                                    }
                                }
                                
                                this.xmlReader.require(3, null, field);
                            }
                            // Up to 24 days are counted, as in parseChronicle.
                            if (this.midlet.completedGame.chronicle.count < 24) {                                
                                this.midlet.completedGame.chronicle.count++;
                            }
                            this.xmlReader.require(3, null, "D1");
                        }
                        
                    }                    
                    this.xmlReader.require(3, null, child);
                }
                
            }            
            // Replaces the chat list with messages grouped by D1 day. Each stored message carries
            // the day title (N7), sender (S2), text (T2) and type (T4). day, sender and text are
            // declared once for the whole block, so a message missing a field keeps the value of
            // the message before it.
            if (t.equals("G1")) {
                String day = "";
                String sender = "";
                String text = "";
                if (this.midlet.chatMessages == null) {
                    this.midlet.chatMessages = new ListBuffer();
                }
                this.midlet.chatMessages.clear();
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    // type is reset to -1 for each G1 child, but it carries across the M4 entries
                    // of one D1. T4 therefore has to come before M3 inside an M4, or the message
                    // takes the previous T4 value or -1.
                    int type = -1;
                    String child = this.xmlReader.getName();
                    // N3 writes into gameState, so it needs an earlier A2 block; otherwise the
                    // write throws and the reply becomes an error string.
                    if (child.equals("N3")) {                       
                        this.midlet.gameState.game.day = Integer.parseInt(this.xmlReader.nextText());
                    }
                    if (child.equals("D1")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("N7")) {                                
                                day = this.readText();                                
                            }
                            if (field.equals("M4")) {
                                while (this.xmlReader.getEventType() != 3) {                                    
                                    this.xmlReader.require(2, null, null);
                                    String leaf = this.xmlReader.getName();
                                    if (leaf.equals("T4")) {                                        
                                        type = Integer.valueOf(this.xmlReader.nextText());
                                    }
                                    if (leaf.equals("M3")) {
                                        while (this.xmlReader.getEventType() != 3) {
                                            this.xmlReader.require(2, null, null);
                                            String item = this.xmlReader.getName();
                                            if (item.equals("S2")) {                                                
                                                sender = this.readText(); 
                                            }
                                            if (item.equals("T2")) {                                                
                                                text = this.readText();                                                
                                            }
                                            this.xmlReader.require(3, null, item);
                                        }
                                        // A message is stored when its M3 closes, and only while
                                        // count is below 39, so at most 39 are kept. Existing
                                        // OptionEntry objects are reused through setValues.
                                        if (this.midlet.chatMessages.count < 39) {                                            
                                            if (this.midlet.chatMessages.items[this.midlet.chatMessages.count] == null) {                                                
                                                this.midlet.chatMessages.items[this.midlet.chatMessages.count] = new OptionEntry(day,sender,text,type);                                                
                                            } else {
                                              this.midlet.chatMessages.items[this.midlet.chatMessages.count].setValues(day,sender,text,type);                                              
                                            }
                                            this.midlet.chatMessages.count++;
                                            // Types 0, 1 and 2 each raise their own tally (head,
                                            // pending, used); any other type, including -1, is
                                            // stored but not tallied.
                                            switch (type) {
                                                case 0:
                                                    this.midlet.chatMessages.head++;
                                                    break;
                                                case 1:
                                                    this.midlet.chatMessages.pending++;
                                                    break;
                                                case 2:
                                                    this.midlet.chatMessages.used++;
                                                    break;
                                             }
                                        }
                                    }
                                    this.xmlReader.require(3, null, leaf);
                                }
                            }                        
                            this.xmlReader.require(3, null, field);
                        }                        
                    }
                    this.xmlReader.require(3, null, child);
                }                
            }            
            // Same message layout as G1 but without day groups. The day text is always empty, type
            // is reset to 0 for each child of M2, and T4 is read with readText before it is
            // parsed.
            if (t.equals("M2")) {
                if (this.midlet.chatMessages == null) {
                    this.midlet.chatMessages = new ListBuffer();
                }
                this.midlet.chatMessages.clear();
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String child = this.xmlReader.getName();
                    if (child.equals("N3")) {
                        tmp = this.readText();                        
                    }
                    // Because the reset happens per child and a single M4 is one child, the M3
                    // entries of one M4 share the T4 that came before them.
                    int type = 0;
                    if (child.equals("M4")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            
                            if (field.equals("T4")) {
                                // Integer.valueOf is auto-unboxed into type; text that is not a
                                // whole number throws.
                                type = Integer.valueOf(this.readText());
                            }
                            if (field.equals("M3")) {
                                String sender = "";
                                String text = "";
                                while (this.xmlReader.getEventType() != 3) {
                                    this.xmlReader.require(2, null, null);                                    
                                    String leaf = this.xmlReader.getName();
                                    if (leaf.equals("S2")) {                                       
                                        sender = this.readText();
                                    }
                                    if (leaf.equals("T2")) {                                        
                                        text = this.readText();                                        
                                    }
                                    this.xmlReader.require(3, null, leaf);
                                }
                                // The same cap of 39 and the same tallies apply as in G1.
                                if (this.midlet.chatMessages.count < 39) {                                    
                                    if (this.midlet.chatMessages.items[this.midlet.chatMessages.count] == null) {
                                        this.midlet.chatMessages.items[this.midlet.chatMessages.count] = new OptionEntry("",sender,text,type);                                        
                                    } else {
                                        this.midlet.chatMessages.items[this.midlet.chatMessages.count].setValues("",sender,text,type);                                       
                                    }
                                    this.midlet.chatMessages.count++;
                                    switch (type) {
                                        case 0:
                                            this.midlet.chatMessages.head++;
                                            break;
                                        case 1:
                                            this.midlet.chatMessages.pending++;
                                            break;
                                        case 2:
                                            this.midlet.chatMessages.used++;
                                            break;
                                    }
                                }
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        
                    }                    
                    this.xmlReader.require(3, null, child);
                }
                
            }           
            if (t.equals("S4")) {
                // S4 holds the ratings, whose R3 and R2 sections parseRates reads.
                this.parseRates();                
            }            
            // A top-level C5 is ignored until a gameState exists, because parseChronicle writes
            // into it.
            if ((t.equals("C5")) && (this.midlet.gameState != null)) {
               this.parseChronicle();               
            }
            this.xmlReader.require(3, null, t);
        }        
        return msg;
    }

    /**
     * Checks the root element, parses its body and requires the end of the document after it. Any
     * exception, whether from the reader, a number parse or a null field, is caught and returned
     * as 'error: ' followed by currentAction and the exception message, so failures reach the
     * caller as text rather than as an exception.
     */
    private String parseDocument() {
        String ret = "";
        try {
            this.xmlReader.getEventType();
            this.xmlReader.require(2, null, "Mafia");
            ret = this.parseResponse();
            this.xmlReader.require(3, null, "Mafia");
            // endDocument followed by require(1) checks that nothing follows the root element.
            this.xmlReader.endDocument();
            this.xmlReader.require(1, null, null);
        } catch (Exception e) {
            ret = "error: " + this.currentAction + " " + e.getMessage();
        }
        return ret;        
    }

    /**
     * Stores the command, clears the abort flag and runs the transport named by
     * AppConfig.connectionType. The result is the Result text, an 'error' string, 'canceled' from
     * the socket path, or null from an aborted HTTP read. When the type is neither 'socket' nor
     * 'http', nothing is sent and 'RequestURL' is returned.
     */
    public String sendRequest(String url) {
        String value = "";
        this.requestUrl = url;
        value = "RequestURL";
        // Cleared before every request so that an abort set during an earlier request does not
        // cancel this one.
        this.midlet.connectionAborted = false;

        System.out.println ("Trying to connect to:" + requestUrl);

        if (AppConfig.connectionType.equals("socket")) {
            value = requestViaSocket();
        }
        if (AppConfig.connectionType.equals("http")) {
            value = requestViaHttp();
        }
        return value;
    }

    /**
     * Reuses the midlet's ServerConnection unless it is missing or marked disconnected, sends the
     * command string as is, and parses whatever receive returns.
     */
    private String requestViaSocket() {
        String result = null;

        try {
            if (midlet.connection == null || midlet.connection.disconnected) {
                midlet.connection = new ServerConnection(midlet);
            }

            midlet.connection.send(requestUrl);

            // Cleared first so the null checks below never see the previous reply.
            responseBytes = null;
            responseBytes = midlet.connection.receive();
            if (responseBytes != null) {
                // ISO-8859-1 maps each byte to the char with the same value, so readText gets the
                // raw bytes 0 to 255 and can pass them to cp1251ToUnicode.
                this.xmlReader.setInput(new InputStreamReader(new ByteArrayInputStream(responseBytes), "ISO-8859-1"));
                
                result = parseDocument();
            } else if (this.midlet.connectionAborted) {
                result = "canceled";
            } else {
                // No reply without a cancel: the socket could not be opened, written or read.
                result = "error:Соединение с сервером прервано";
            }            
        } catch (Exception e) {
                     
            System.out.println("NO CONNECTION!!");
            e.printStackTrace();
          
            // Failures are returned as text with the 'error:' prefix and are not thrown on.
            result = "error:" + e.getMessage();            
        
        }
        return result;
    }

    /**
     * Sends the command as one HTTP request and reads the reply byte by byte. Multi-byte UTF-8
     * sequences are folded into single bytes so the reply has the same one-byte-per-char form as a
     * socket reply. An abort during the read discards everything and returns null.
     */
    private String requestViaHttp() {
        String result = null;        
        int ch = 0;
        InputStream instream = null;
        try {
            // The socket connection is dropped here, so the next socket request opens a new
            // ServerConnection.
            midlet.connection = null;
            requestUrl = AppConfig.urlEncode(requestUrl);
            
            httpConnection = null;
            // The base address comes from an application property, with a built-in default when
            // the property is absent.
            String url = this.midlet.getAppProperty("Mafia-Http");
            httpConnection  = (HttpConnection) Connector.open((url != null ? url : "http://gamehost.example/server.html?cmd=") + requestUrl);
            instream = httpConnection.openInputStream();            
            // The shared buffer is emptied before the reply is collected into it.
            this.outputBuffer.reset();
            while ((ch = instream.read()) != -1) {
                // The flag is checked once per byte; on abort, the loop stops and the partial
                // reply is discarded below.
                if (this.midlet.connectionAborted) {
                    break;
                }
                this.byteBuffer[0] = (byte) ch;
                // Two- and three-byte UTF-8 sequences are converted to single Windows-1251 bytes
                if (this.byteBuffer[0] < 0) {
                    int lead = ch;
                    // Worked example for D0 90: 0xD0 & 0x1F = 16 and 0x90 & 0x3F = 16, so ch = 16
                    // << 6 | 16 = 1040, which the range rule below turns into 1040 - 848 = 192.
                    this.byteBuffer[0] = (byte) (this.byteBuffer[0] & 0x1F);
                    this.byteBuffer[1] = (byte) instream.read();
                    this.byteBuffer[1] = (byte) (this.byteBuffer[1] & 0x3F);
                    ch = (int) (this.byteBuffer[0] << 6 | this.byteBuffer[1]);
                    // A lead byte from 0xE0 on takes one more continuation byte.
                    if (lead >= 0xE0) {
                        // Worked example for E2 80 99: the first two bytes give 2 << 6 | 0 = 128,
                        // and the third gives 128 << 6 | 25 = 8217, which is written as 146.
                        ch = ch << 6 | (instream.read() & 0x3F);
                    }
                    // Three code points have fixed bytes (1025 to 168, 8217 to 146, 1105 to 184),
                    // and 1040 to 1103 shift down by 848 into 192 to 255. Any other value is
                    // passed to write as it is, and ByteArrayOutputStream keeps only its low eight
                    // bits.
                    if (ch == 1025) {
                        this.outputBuffer.write(168);
                    } else if (ch == 8217) {

                        this.outputBuffer.write(146);
                    } else if (ch == 1105) {
                        this.outputBuffer.write(184);                        
                    } else if (ch > 1039 && ch < 1104) {
                        this.outputBuffer.write(ch - 848);                        
                    } else {
                        this.outputBuffer.write(ch);                        
                    }
                } else {
                    // Bytes below 0x80 are copied unchanged.
                    this.outputBuffer.write((int) this.byteBuffer[0]);                   
                }                
            }
            instream.close();
            httpConnection.close();
            
            if (!this.midlet.connectionAborted) {
                // The converted bytes are copied out before the reset, because parsing calls
                // readText, which resets and refills this same buffer.
                this.xmlReader.setInput(new InputStreamReader(new ByteArrayInputStream(this.outputBuffer.toByteArray()), "ISO-8859-1"));
                this.outputBuffer.reset();
                result = parseDocument();
            } else {
                this.outputBuffer.reset();
            }
        } catch (Exception e) {
            
            System.out.println("NO CONNECTION!!");
            e.printStackTrace();
          
            result = "error:" + e.getMessage();           
            // The streams are closed on a failure too.
            try {
                // The null checks skip anything that was never opened, and a failure while closing
                // is ignored so the error text set above is still returned.
                if (instream != null) {
                    instream.close();
                }
                if (httpConnection != null) {
                    httpConnection.close();
                }
            } catch (IOException ignored) {
            }
        }

        // Null here means the read was aborted; every other path sets a string.
        return result;
    }
}
