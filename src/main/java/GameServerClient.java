import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class GameServerClient {    
    public byte[] responseBytes = null;
    public byte[] byteBuffer = null;
    public ByteArrayOutputStream outputBuffer = null;
    private String requestUrl;
    public XmlReader xmlReader = null;
    private String currentAction;
    private String pendingLabel;
    private String textBuffer;
    private final MenuMidlet midlet;
    public HttpConnection httpConnection = null;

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
        this.outputBuffer.reset();
        this.textBuffer = this.xmlReader.nextText();
        for (i = 0; i < this.textBuffer.length(); i++) {
            ServerConnection serverConnection = this.midlet.connection;
                        
            b2 = ServerConnection.cp1251ToUnicode(this.textBuffer.charAt(i));
            if (b2 > 127) {

                b1 = (byte) ((b2 >> 6) & 0xDF | 0xC0);
                this.byteBuffer[0] = b1;
                b1 = (byte) ((byte) b2 & 0xBF | 0x80);
                this.byteBuffer[1] = b1;
                b1 = this.byteBuffer[0];
                b2 = this.byteBuffer[1];
                this.outputBuffer.write(this.byteBuffer, 0, 2);
            } else {
                this.outputBuffer.write(b2);
            }
        }
        this.textBuffer = null;
        result = new String(this.outputBuffer.toByteArray(), "UTF-8");
        return result;
    }
    public void parseCurrentDay() throws IOException, XmlParseException {        
        String t = "";
        this.currentAction = "UpdateCurrentDay";
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, null);
            String o = this.xmlReader.getName();
            if (o.equals("N3")) {
                this.midlet.itemLoader.gameBuffer.eventCount = Integer.parseInt(this.xmlReader.nextText());
                
            }
            if (o.equals("A4")) {
                this.midlet.itemLoader.eventBuffer.count = 0;
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, "CE");
                    this.midlet.itemLoader.eventBuffer.elements[this.midlet.itemLoader.eventBuffer.count] = new Element();
                    while (this.xmlReader.getEventType() != 3) {
                        this.xmlReader.require(2, null, null);
                        t = this.xmlReader.getName();
                        if (t.equals("I1")) {
                            this.midlet.itemLoader.eventBuffer.elements[this.midlet.itemLoader.eventBuffer.count].id = this.readText();
                            
                        }
                        if (t.equals("D3")) {
                            this.midlet.itemLoader.eventBuffer.elements[this.midlet.itemLoader.eventBuffer.count].data = this.readText();
                        }
                        this.xmlReader.require(3, null, t);
                    }
                    if (this.midlet.itemLoader.eventBuffer.count < 9) {
                        this.midlet.itemLoader.eventBuffer.count++;
                    }
                    this.xmlReader.require(3, null, "CE");
                }
            }
            if (o.equals("C5")) {
                ChatState g = null;
                if (this.midlet.itemLoader.itemBuffer == null) {
                    this.midlet.itemLoader.itemBuffer = new PlayerList();
                }
                if (this.midlet.itemLoader.itemBuffer.count == 0) {
                    this.midlet.itemLoader.itemBuffer.items[0] = new ChatState();
                    this.midlet.itemLoader.itemBuffer.items[0].title = this.midlet.itemLoader.gameBuffer.title;
                    this.midlet.itemLoader.itemBuffer.count++;
                }
                g = this.midlet.itemLoader.itemBuffer.items[this.midlet.itemLoader.itemBuffer.count - 1];
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    t = this.xmlReader.getName();
                    if (t.equals("V4")) {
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
                            if (g.messageCount < 44) {
                                g.messageCount++;
                            }
                            this.xmlReader.require(3, null, "V3");
                        }
                    }
                    if (t.equals("K3")) {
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
            this.xmlReader.require(3, null, o);
        }        
    }

    public void parseNewGamesList() throws IOException, XmlParseException {
        String t = "";
        int i = 0;
        boolean df = false;
        String dt0 = "";
        String dtdt0 = "";
        int id0 = 1;
        String dtdtdt0 = "";
        this.currentAction = "NewGamesList";
        this.midlet.queueSize = 0;
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "G4");
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t = this.xmlReader.getName();
                if (t.equals("I1")) {
                    i = Integer.parseInt(this.xmlReader.nextText());
                }
                if (t.equals("C6")) {
                    dt0 = this.readText();
                }
                if (t.equals("D4")) {
                    dtdt0 = this.readText();
                }
                if (t.equals("CB")) {
                    id0 = Integer.parseInt(this.xmlReader.nextText());
                }
                if (t.equals("CD")) {
                    dtdtdt0 = this.readText();
                }
                if (t.equals("I3")) {
                    if (this.readText().equals("0")) {
                        df = false;
                    } else {
                        df = true;
                    }
                }
                this.xmlReader.require(3, null, t);
            }
            if (this.midlet.queueSize < 9) {
                if (this.midlet.locations[this.midlet.queueSize] == null) {
                    this.midlet.locations[this.midlet.queueSize] = new GameListItem();
                }
                this.midlet.locations[this.midlet.queueSize].set(i, dt0, dtdt0, id0, dtdtdt0, df);
                this.midlet.queueSize++;
            }
            this.xmlReader.require(3, null, "G4");
        }
    }

    public void parseActiveGamesList() throws IOException, XmlParseException {
        String t = "";
        int i = 0;
        String dt0 = "";
        String dtdt0 = "";
        String dtdtdt0 = "";
        String id0 = "";
        String idid0 = "";
        this.currentAction = "ActiveGamesList";
        this.midlet.queueSize = 0;
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "G4");
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t = this.xmlReader.getName();
                if (t.equals("I1")) {
                    i = Integer.parseInt(this.xmlReader.nextText());
                }
                if (t.equals("C6")) {
                    dt0 = this.readText();
                }
                if (t.equals("C2")) {
                    dtdtdt0 = this.readText();
                }
                if (t.equals("D4")) {
                    dtdt0 = this.readText();
                }
                if (t.equals("N5")) {
                    id0 = this.readText();
                }
                if (t.equals("SC")) {
                    idid0 = this.readText();
                }
                this.xmlReader.require(3, null, t);
            }
            if (this.midlet.queueSize < 29) {
                if (this.midlet.locations[this.midlet.queueSize] == null) {
                    this.midlet.locations[this.midlet.queueSize] = new GameListItem();
                }
                this.midlet.locations[this.midlet.queueSize].set(i, dt0, dtdtdt0, dtdt0, idid0, id0);
                this.midlet.queueSize++;
            }
            this.xmlReader.require(3, null, "G4");
        }
    }

    public void parseCompletedGamesList() throws IOException, XmlParseException {
        String t00 = "";
        String dt0 = "";
        String dtdt0 = "";
        String dtdtdt0 = "";
        String dateText = "";
        this.currentAction = "CompletedGamesList";
        this.midlet.rowCount = 0;
        if (this.midlet.quests == null) {
            this.midlet.quests = new TextRecord[6];
        }
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "G4");
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t00 = this.xmlReader.getName();
                if (t00.equals("I1")) {
                    dt0 = this.readText();
                }
                if (t00.equals("C6")) {
                    dtdt0 = this.readText();
                }
                if (t00.equals("P5")) {
                    dateText = this.readText();
                }
                if (t00.equals("W1")) {
                    dtdtdt0 = this.readText();
                }
                this.xmlReader.require(3, null, t00);
            }
            if (this.midlet.rowCount < 5) {
                if (this.midlet.quests[this.midlet.rowCount] == null) {
                    this.midlet.quests[this.midlet.rowCount] = new TextRecord();
                }
                this.midlet.quests[this.midlet.rowCount].title = dt0;
                this.midlet.quests[this.midlet.rowCount].note = dtdt0;
                this.midlet.quests[this.midlet.rowCount].host = dtdtdt0;
                this.midlet.quests[this.midlet.rowCount].date = dateText;
                this.midlet.rowCount++;
            }
            this.xmlReader.require(3, null, "G4");
        }
    }

    public void parseBlockedGamesList() throws IOException, XmlParseException {
        String t00 = "";
        String dt0 = "";
        String dtdt0 = "";
        String dtdtdt0 = "";
        this.currentAction = "BlockedGamesList";
        this.midlet.dropCount = 0;
        this.midlet.monsters = null;
        this.midlet.monsters = new BlockedGame[10];
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "G4");
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t00 = this.xmlReader.getName();
                if (t00.equals("I1")) {
                    dt0 = this.readText();
                }
                if (t00.equals("C6")) {
                    dtdt0 = this.readText();
                }
                if (t00.equals("D4")) {
                    dtdtdt0 = this.readText();
                }
                this.xmlReader.require(3, null, t00);
            }
            if (this.midlet.dropCount < 9) {
                this.midlet.monsters[this.midlet.dropCount] = new BlockedGame();
                this.midlet.monsters[this.midlet.dropCount].title = dt0;
                this.midlet.monsters[this.midlet.dropCount].subtitle = dtdt0;
                this.midlet.monsters[this.midlet.dropCount].body = dtdtdt0;
                this.midlet.dropCount++;
            }
            this.xmlReader.require(3, null, "G4");
        }
    }

    public void parseRates() throws IOException, XmlParseException {
        String t = "";
        String dt0 = "";
        String dtdt0 = "";
        String dtdtdt0 = "";
        this.currentAction = "GetRate";
        this.midlet.serverLink = null;
        this.midlet.serverLink = new TableHolder();
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, null);
            t = this.xmlReader.getName();
            if (t.equals("R3")) {
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String section = this.xmlReader.getName();
                    if (section.equals("T3")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("R1")) {
                                this.midlet.serverLink.pointRanking.summary.value = this.readText();
                            }
                            if (field.equals("P1")) {
                                this.midlet.serverLink.pointRanking.summary.place = this.readText();
                            }
                            this.xmlReader.require(3, null, field);
                        }
                    }
                    if (section.equals("P2")) {
                        this.midlet.serverLink.pointRanking.entries[this.midlet.serverLink.pointRanking.count] = new StringPair();
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("R1")) {
                                this.midlet.serverLink.pointRanking.entries[this.midlet.serverLink.pointRanking.count].value = this.readText();
                            }
                            if (field.equals("N6")) {
                                this.midlet.serverLink.pointRanking.entries[this.midlet.serverLink.pointRanking.count].key = this.readText();
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        if (this.midlet.serverLink.pointRanking.count < 20) {
                            this.midlet.serverLink.pointRanking.count++;
                        }
                    }
                    this.xmlReader.require(3, null, section);
                }
            }
            if (t.equals("R2")) {
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String section = this.xmlReader.getName();
                    if (section.equals("T3")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("R1")) {
                                this.midlet.serverLink.gameRanking.summary.value = this.readText();
                            }
                            if (field.equals("P1")) {
                                this.midlet.serverLink.gameRanking.summary.place = this.readText();
                            }
                            this.xmlReader.require(3, null, field);
                        }
                    }
                    if (section.equals("P2")) {
                        this.midlet.serverLink.gameRanking.entries[this.midlet.serverLink.gameRanking.count] = new StringPair();
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("R1")) {
                                this.midlet.serverLink.gameRanking.entries[this.midlet.serverLink.gameRanking.count].value = this.readText();
                            }
                            if (field.equals("N6")) {
                                this.midlet.serverLink.gameRanking.entries[this.midlet.serverLink.gameRanking.count].key = this.readText();
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        if (this.midlet.serverLink.gameRanking.count < 20) {
                            this.midlet.serverLink.gameRanking.count++;
                        }
                    }
                    this.xmlReader.require(3, null, section);
                }
            }
            this.xmlReader.require(3, null, t);
        }
    }

    public void parseCounters() throws IOException, XmlParseException {
        String t = "";
        String dt0 = "";
        int i = 0;
        int id0 = 0;
        int w = 0;
        if (this.midlet.cardQuantities == null) {
            this.midlet.cardQuantities = new int[4];
        }
        for (w = 0; w < 4; w++) {
            this.midlet.cardQuantities[w] = 0;
        }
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
                        id0 = Integer.parseInt(this.xmlReader.nextText());
                    }
                    this.xmlReader.require(3, null, field);
                }
            }
            this.xmlReader.require(3, null, t);
            // Map the server's counter type to its badge slot
            switch (w) {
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
            this.midlet.cardQuantities[w] = id0;
        }
    }

    private void parseRecords() throws IOException, XmlParseException {
        int i = 0;
        String t = "";
        this.midlet.itemLoader.slotBuffer.count = 0;
        i = this.midlet.itemLoader.slotBuffer.count;
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "C8");
            if (this.midlet.itemLoader.slotBuffer.slots[i] == null) {
                this.midlet.itemLoader.slotBuffer.slots[i] = new StringPair2();
            }
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t = this.xmlReader.getName();
                if (t.equals("N1")) {
                    this.midlet.itemLoader.slotBuffer.slots[i].first = this.readText();
                }
                if (t.equals("D3")) {
                    this.midlet.itemLoader.slotBuffer.slots[i].second = this.readText();
                }
                this.xmlReader.require(3, null, t);
            }
            if (i < 9) {
                i++;
                this.midlet.itemLoader.slotBuffer.count = i;
            }
            this.xmlReader.require(3, null, "C8");
        }
    }

    private void parsePlayers() throws IOException, XmlParseException {
        String t = "";
        this.midlet.selectedRow = 0;
        
        if (this.midlet.menuEntries == null) {
            this.midlet.menuEntries = new MenuEntry[45];
        }
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, "P2");
            if (this.midlet.menuEntries[this.midlet.selectedRow] == null) {
                this.midlet.menuEntries[this.midlet.selectedRow] = new MenuEntry();
            }
            while (this.xmlReader.getEventType() != 3) {
                this.xmlReader.require(2, null, null);
                t = this.xmlReader.getName();
                if (t.equals("I1")) {
                    this.midlet.menuEntries[this.midlet.selectedRow].label = this.readText();
                }
                if (t.equals("N6")) {
                    this.midlet.menuEntries[this.midlet.selectedRow].value = this.readText();
                }               
                this.xmlReader.require(3, null, t);
            }
            if (this.midlet.selectedRow < 44) {
                this.midlet.selectedRow++;
            }
            this.xmlReader.require(3, null, "P2");
        }
    }
    
    private void parseChronicle() throws IOException, XmlParseException {
        ChatState g = null;
        String t = "";
        this.currentAction = "ParseChronicle";
        if (this.midlet.itemLoader.itemBuffer == null) {
            this.midlet.itemLoader.itemBuffer = new PlayerList();
        }
        this.midlet.itemLoader.itemBuffer.count = 0;
        
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, null);
            t = this.xmlReader.getName();
            if (t.equals("D1")) {                
                if (this.midlet.itemLoader.itemBuffer.items[this.midlet.itemLoader.itemBuffer.count] == null) {
                    this.midlet.itemLoader.itemBuffer.items[this.midlet.itemLoader.itemBuffer.count] = new ChatState();
                }
                g = this.midlet.itemLoader.itemBuffer.items[this.midlet.itemLoader.itemBuffer.count];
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
                if (this.midlet.itemLoader.itemBuffer.count < 24) {
                    this.midlet.itemLoader.itemBuffer.count++;
                }
            }
            if (t.equals("N3")) {
                this.midlet.itemLoader.gameBuffer.eventCount = Integer.parseInt(this.xmlReader.nextText());                
            }
            this.xmlReader.require(3, null, t);
        }
    }    
    private String parseResponse() throws IOException, XmlParseException {
        String msg = "";        
        String t = "";        
        String tmp = "";
        
        while (this.xmlReader.getEventType() != 3) {
            this.xmlReader.require(2, null, null);
            t = this.xmlReader.getName();
            if (t.equals("Result")) {
                msg += this.readText();
                
            }
            if (t.equals("U3")) {
                this.parseCurrentDay();
                
            }
            if (t.equals("E2")) {
                tmp = this.readText();
                this.midlet.menuDepth = Integer.parseInt(tmp);
            }
             if (t.equals("S5")) {
                tmp = this.readText();                
            }            
            if (t.equals("S7")) {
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
                UserPrefs.saveAllowSms(Integer.parseInt(this.xmlReader.nextText()));
            }            
            if(t.equals("SG")){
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
            if (t.equals("A2")) {
                this.currentAction = "CurrentGame";
                if (this.midlet.itemLoader == null) {
                    this.midlet.itemLoader = new GameState();                    
                }
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String child = this.xmlReader.getName();
                    if (child.equals("I2")) {
                        
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("D1")) {                                
                                this.midlet.itemLoader.gameBuffer.title = this.readText();
                            }
                            if (field.equals("N3")) {
                                this.midlet.itemLoader.gameBuffer.eventCount = Integer.parseInt(this.xmlReader.nextText());                                
                            }
                            if (field.equals("C2")) {
                                this.midlet.itemLoader.gameBuffer.note = this.readText();                                
                            }
                            if (field.equals("C3")) {
                                this.midlet.itemLoader.gameBuffer.host = this.readText();                                
                            }
                            if (field.equals("D4")) {                                
                                this.midlet.itemLoader.gameBuffer.date = this.readText();                                
                            }
                            if (field.equals("N5")) {
                                Integer dt0 = null;
                                dt0 = Integer.valueOf(this.xmlReader.nextText());
                                Date date =  null;
                                date = new Date();
                                this.midlet.itemLoader.gameBuffer.gameId = (date.getTime() + dt0.intValue() * 1000);                                
                            }                            
                            if (field.equals("P6")) {                                
                                this.midlet.itemLoader.gameBuffer.characterCount = 0;
                                while (this.xmlReader.getEventType() != 3) {
                                    this.xmlReader.require(2, null, "I4");
                                    if (this.midlet.itemLoader.gameBuffer.characters[this.midlet.itemLoader.gameBuffer.characterCount] == null) {
                                        this.midlet.itemLoader.gameBuffer.characters[this.midlet.itemLoader.gameBuffer.characterCount] = new CharacterInfo();                                        
                                    }
                                    while (this.xmlReader.getEventType() != 3) {
                                        this.xmlReader.require(2, null, null);
                                        String leaf = this.xmlReader.getName();
                                        if (leaf.equals("N1")) {                                            
                                            this.midlet.itemLoader.gameBuffer.characters[this.midlet.itemLoader.gameBuffer.characterCount].name = this.readText();                                            
                                        }
                                        if (leaf.equals("CC")) {
                                            this.midlet.itemLoader.gameBuffer.characters[this.midlet.itemLoader.gameBuffer.characterCount].value = this.readText();
                                        }
                                        this.xmlReader.require(3, null, leaf);
                                    }
                                    if (this.midlet.itemLoader.gameBuffer.characterCount < 11) {
                                        this.midlet.itemLoader.gameBuffer.characterCount++;
                                    }
                                    this.xmlReader.require(3, null, "I4");
                                }                                
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        
                    }                    
                    if (child.equals("A6")) {
                        this.midlet.itemLoader.nameBuffer.count = 0;
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, "N4");
                            this.midlet.itemLoader.nameBuffer.names[this.midlet.itemLoader.nameBuffer.count] = this.readText();                            
                            if (this.midlet.itemLoader.nameBuffer.count < 5) {
                                this.midlet.itemLoader.nameBuffer.count++;
                            }
                            this.xmlReader.require(3, null, "N4");
                        }
                        
                    }                    
                    if (child.equals("A4")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, "C9");
                            this.midlet.itemLoader.eventBuffer.count = 0;
                            while (this.xmlReader.getEventType() != 3) {
                                this.xmlReader.require(2, null, "CE");
                                if (this.midlet.itemLoader.eventBuffer.elements[this.midlet.itemLoader.eventBuffer.count] == null) {
                                    this.midlet.itemLoader.eventBuffer.elements[this.midlet.itemLoader.eventBuffer.count] = new Element();
                                }
                                while (this.xmlReader.getEventType() != 3) {
                                    this.xmlReader.require(2, null, null);
                                    String field = this.xmlReader.getName();
                                    if (field.equals("I1")) {                                        
                                        this.midlet.itemLoader.eventBuffer.elements[this.midlet.itemLoader.eventBuffer.count].id = this.readText();                                        
                                    }
                                    if (field.equals("D3")) {
                                        this.midlet.itemLoader.eventBuffer.elements[this.midlet.itemLoader.eventBuffer.count].data = this.readText();
                                    }
                                    this.xmlReader.require(3, null, field);
                                }
                                if (this.midlet.itemLoader.eventBuffer.count < 9) {
                                    this.midlet.itemLoader.eventBuffer.count++;
                                }
                                this.xmlReader.require(3, null, "CE");
                            }
                            this.xmlReader.require(3, null, "C9");
                        }
                    }                    
                    if (child.equals("P4")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("A5")) {
                                this.currentAction = "alivedPlayers";
                                this.midlet.itemLoader.cellBuffer.count = 0;
                                while (this.xmlReader.getEventType() != 3) {
                                    this.xmlReader.require(2, null, "P2");
                                    if (this.midlet.itemLoader.cellBuffer.cells[this.midlet.itemLoader.cellBuffer.count] == null) {
                                        this.midlet.itemLoader.cellBuffer.cells[this.midlet.itemLoader.cellBuffer.count] = new MenuEntry();                                                                                
                                    }
                                    while (this.xmlReader.getEventType() != 3) {
                                        this.xmlReader.require(2, null, null);
                                        String leaf = this.xmlReader.getName();
                                        if (leaf.equals("I1")) {
                                            this.midlet.itemLoader.cellBuffer.cells[this.midlet.itemLoader.cellBuffer.count].label = this.readText();
                                        }
                                        if (leaf.equals("N6")) {                                            
                                            this.midlet.itemLoader.cellBuffer.cells[this.midlet.itemLoader.cellBuffer.count].value = this.readText();                                            
                                        }
                                        if (leaf.equals("C2")) {
                                           this.midlet.itemLoader.cellBuffer.cells[this.midlet.itemLoader.cellBuffer.count].hint = this.readText();
                                        }
                                        this.xmlReader.require(3, null, leaf);
                                    }
                                    if (this.midlet.itemLoader.cellBuffer.count < 44) {
                                        this.midlet.itemLoader.cellBuffer.count++;
                                    }
                                    this.xmlReader.require(3, null, "P2");
                                }
                               
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        
                    }                    
                    if (child.equals("C5")) {
                        this.parseChronicle();                        
                    }
                    if (child.equals("C9")) {
                       this.parseRecords();
                    }
                    this.xmlReader.require(3, null, child);
                }
                
            }            
            if (t.equals("G6")) {
                this.midlet.mapData = null;
                this.midlet.mapData = new ItemStore();
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String child = this.xmlReader.getName();
                    if (child.equals("G3")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("D2")) {                                
                                this.midlet.mapData.hint = this.readText();                                
                            }
                            if (field.equals("C2")) {                                
                                this.midlet.mapData.value = this.readText();                                
                            }
                            if (field.equals("W1")) {                                
                               this.midlet.mapData.label = this.readText();                               
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        
                    }                    
                    if (child.equals("P3")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("P2")) {                                
                                this.midlet.mapData.slots[this.midlet.mapData.slotCount] = new StringPair();                                
                                while (this.xmlReader.getEventType() != 3) {
                                    this.xmlReader.require(2, null, null);
                                    String leaf = this.xmlReader.getName();
                                    if (leaf.equals("P5")) {                                        
                                        this.midlet.mapData.slots[this.midlet.mapData.slotCount].value = this.readText();                                        
                                    }
                                    if (leaf.equals("N6")) {
                                        this.midlet.mapData.slots[this.midlet.mapData.slotCount].key = this.readText();
                                    }
                                    this.xmlReader.require(3, null, leaf);
                                }
                                if (this.midlet.mapData.slotCount < 20) {                                    
                                    this.midlet.mapData.slotCount++;
                                }
                            }
                            this.xmlReader.require(3, null, field);
                        }
                        
                    }                    
                    if (child.equals("C5")) {
                        this.midlet.mapData.cache = new PlayerList();
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, "D1");
                            
                            this.midlet.mapData.cache.items[this.midlet.mapData.cache.count] = new ChatState();
                            ChatState g = this.midlet.mapData.cache.items[this.midlet.mapData.cache.count];
                            g.playerCount = 0;
                            g.unreadCount = 0;
                            g.messageCount = 0;
                            while (this.xmlReader.getEventType() != 3) {
                                this.xmlReader.require(2, null, null);
                                String field = this.xmlReader.getName();
                                
                                if (field.equals("N7")) {
                                    g.title = this.readText();                                    
                                }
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
                            if (this.midlet.mapData.cache.count < 24) {                                
                                this.midlet.mapData.cache.count++;
                            }
                            this.xmlReader.require(3, null, "D1");
                        }
                        
                    }                    
                    this.xmlReader.require(3, null, child);
                }
                
            }            
            if (t.equals("G1")) {
                String title0 = "";
                String c0 = "";
                String p1 = "";
                if (this.midlet.cityData == null) {
                    this.midlet.cityData = new ListBuffer();
                }
                this.midlet.cityData.clear();
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    int id0 = -1;
                    String child = this.xmlReader.getName();
                    if (child.equals("N3")) {                       
                        this.midlet.itemLoader.gameBuffer.eventCount = Integer.parseInt(this.xmlReader.nextText());
                    }
                    if (child.equals("D1")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            if (field.equals("N7")) {                                
                                title0 = this.readText();                                
                            }
                            if (field.equals("M4")) {
                                while (this.xmlReader.getEventType() != 3) {                                    
                                    this.xmlReader.require(2, null, null);
                                    String leaf = this.xmlReader.getName();
                                    if (leaf.equals("T4")) {                                        
                                        id0 = Integer.valueOf(this.xmlReader.nextText());
                                    }
                                    if (leaf.equals("M3")) {
                                        while (this.xmlReader.getEventType() != 3) {
                                            this.xmlReader.require(2, null, null);
                                            String item = this.xmlReader.getName();
                                            if (item.equals("S2")) {                                                
                                                c0 = this.readText(); 
                                            }
                                            if (item.equals("T2")) {                                                
                                                p1 = this.readText();                                                
                                            }
                                            this.xmlReader.require(3, null, item);
                                        }
                                        if (this.midlet.cityData.count < 39) {                                            
                                            if (this.midlet.cityData.items[this.midlet.cityData.count] == null) {                                                
                                                this.midlet.cityData.items[this.midlet.cityData.count] = new OptionEntry(title0,c0,p1,id0);                                                
                                            } else {
                                              this.midlet.cityData.items[this.midlet.cityData.count].setValues(title0,c0,p1,id0);                                              
                                            }
                                            this.midlet.cityData.count++;
                                            switch (id0) {
                                                case 0:
                                                    this.midlet.cityData.head++;
                                                    break;
                                                case 1:
                                                    this.midlet.cityData.pending++;
                                                    break;
                                                case 2:
                                                    this.midlet.cityData.used++;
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
            if (t.equals("M2")) {
                if (this.midlet.cityData == null) {
                    this.midlet.cityData = new ListBuffer();
                }
                this.midlet.cityData.clear();
                while (this.xmlReader.getEventType() != 3) {
                    this.xmlReader.require(2, null, null);
                    String child = this.xmlReader.getName();
                    if (child.equals("N3")) {
                        tmp = this.readText();                        
                    }
                    int id0 = 0;
                    if (child.equals("M4")) {
                        while (this.xmlReader.getEventType() != 3) {
                            this.xmlReader.require(2, null, null);
                            String field = this.xmlReader.getName();
                            
                            if (field.equals("T4")) {
                                id0 = Integer.valueOf(this.readText());
                            }
                            if (field.equals("M3")) {
                                String c0 = "";
                                String p1 = "";
                                while (this.xmlReader.getEventType() != 3) {
                                    this.xmlReader.require(2, null, null);                                    
                                    String leaf = this.xmlReader.getName();
                                    if (leaf.equals("S2")) {                                       
                                        c0 = this.readText();
                                    }
                                    if (leaf.equals("T2")) {                                        
                                        p1 = this.readText();                                        
                                    }
                                    this.xmlReader.require(3, null, leaf);
                                }
                                if (this.midlet.cityData.count < 39) {                                    
                                    if (this.midlet.cityData.items[this.midlet.cityData.count] == null) {
                                        this.midlet.cityData.items[this.midlet.cityData.count] = new OptionEntry("",c0,p1,id0);                                        
                                    } else {
                                        this.midlet.cityData.items[this.midlet.cityData.count].setValues("",c0,p1,id0);                                       
                                    }
                                    this.midlet.cityData.count++;
                                    switch (id0) {
                                        case 0:
                                            this.midlet.cityData.head++;
                                            break;
                                        case 1:
                                            this.midlet.cityData.pending++;
                                            break;
                                        case 2:
                                            this.midlet.cityData.used++;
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
                this.parseRates();                
            }            
            if ((t.equals("C5")) && (this.midlet.itemLoader != null)) {
               this.parseChronicle();               
            }
            this.xmlReader.require(3, null, t);
        }        
        return msg;
    }

    private String parseDocument() {
        String ret = "";
        try {
            this.xmlReader.getEventType();
            this.xmlReader.require(2, null, "Mafia");
            ret = this.parseResponse();
            this.xmlReader.require(3, null, "Mafia");
            this.xmlReader.endDocument();
            this.xmlReader.require(1, null, null);
        } catch (Exception e) {
            ret = "error: " + this.currentAction + " " + e.getMessage();
        }
        return ret;        
    }

    public String sendRequest(String url) {
        String value = "";
        this.requestUrl = url;
        value = "RequestURL";
        this.midlet.connectionAborted = false;

        System.out.println ("Trying to connect to:" + requestUrl);

        if (AppConfig.serverAddress.equals("socket")) {
            value = requestViaSocket();
        }
        if (AppConfig.serverAddress.equals("http")) {
            value = requestViaHttp();
        }
        return value;
    }

    private String requestViaSocket() {
        String result = null;

        try {
            if (midlet.connection == null || midlet.connection.disconnected) {
                midlet.connection = new ServerConnection(midlet);
            }

            midlet.connection.send(requestUrl);

            responseBytes = null;
            responseBytes = midlet.connection.receive();
            if (responseBytes != null) {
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
          
            result = "error:" + e.getMessage();            
        
        }
        return result;
    }

    private String requestViaHttp() {
        String result = null;        
        int ch = 0;
        InputStream instream = null;
        try {
            midlet.connection = null;
            requestUrl = AppConfig.urlEncode(requestUrl);
            
            httpConnection = null;
            String url = this.midlet.getAppProperty("Mafia-Http");
            httpConnection  = (HttpConnection) Connector.open((url != null ? url : "http://gamehost.example/server.html?cmd=") + requestUrl);
            instream = httpConnection.openInputStream();            
            this.outputBuffer.reset();
            while ((ch = instream.read()) != -1) {
                if (this.midlet.connectionAborted) {
                    break;
                }
                this.byteBuffer[0] = (byte) ch;
                // Two- and three-byte UTF-8 sequences are converted to single Windows-1251 bytes
                if (this.byteBuffer[0] < 0) {
                    int lead = ch;
                    this.byteBuffer[0] = (byte) (this.byteBuffer[0] & 0x1F);
                    this.byteBuffer[1] = (byte) instream.read();
                    this.byteBuffer[1] = (byte) (this.byteBuffer[1] & 0x3F);
                    ch = (int) (this.byteBuffer[0] << 6 | this.byteBuffer[1]);
                    // A lead byte from 0xE0 on takes one more continuation byte.
                    if (lead >= 0xE0) {
                        ch = ch << 6 | (instream.read() & 0x3F);
                    }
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
                    this.outputBuffer.write((int) this.byteBuffer[0]);                   
                }                
            }
            instream.close();
            httpConnection.close();
            
            if (!this.midlet.connectionAborted) {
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
                if (instream != null) {
                    instream.close();
                }
                if (httpConnection != null) {
                    httpConnection.close();
                }
            } catch (IOException ignored) {
            }
        }

        return result;
    }
}
