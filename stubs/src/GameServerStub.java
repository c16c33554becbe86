// Stand-in for the game server, which can't be had: a plain program answering the client's
// requests from memory, seeded from gameserver.txt. No day and night engine; unpaid.
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.sun.net.httpserver.HttpServer;

/**
 * Game server stand-in: port 48903 takes a request as cp1251 bytes on a kept-open socket and
 * answers &lt;Mafia&gt;...&lt;/Mafia&gt; in cp1251; port 48980 takes /server.html?cmd= (cp1251,
 * percent-encoded) and answers in UTF-8. Ports may be given as the two arguments.
 */
public class GameServerStub {
    static final String CP = "windows-1251";
    // user columns; the week's games and points follow GAMES and POINTS two columns on, the month's four
    static final int ID = 0, TOKEN = 1, NICK = 2, PHONE = 3, PASSWORD = 4, COUNTRY = 5, SMS = 6, TOKENS = 7, LIRA = 8, GAMES = 13, POINTS = 14, NOTICES = 19;
    static final Map<String, List<String[]>> data = new HashMap<String, List<String[]>>();
    static final long started = System.currentTimeMillis();

    public static void main(String[] args) throws Exception {
        int socketPort = args.length > 0 ? Integer.parseInt(args[0]) : 48903;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 48980;
        BufferedReader in = new BufferedReader(new InputStreamReader(GameServerStub.class.getResourceAsStream("/gameserver.txt"), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.length() > 0 && !line.startsWith("#")) {
                String[] f = line.split("\\|", -1);
                String[] rec = new String[f.length - 1];
                System.arraycopy(f, 1, rec, 0, rec.length);
                all(f[0]).add(rec);
            }
        }
        final ServerSocket server = new ServerSocket(socketPort, 50, InetAddress.getByName("127.0.0.1"));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/server.html", ex -> {
            String q = ex.getRequestURI().getRawQuery();
            String cmd = q != null && q.startsWith("cmd=") ? URLDecoder.decode(q.substring(4), CP) : "";
            byte[] body = handle(cmd).getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        System.out.println("GameServerStub listening on 127.0.0.1:" + socketPort + " (socket) and 127.0.0.1:" + httpPort + " (http)");
        while (true) {
            final Socket s = server.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    // one connection, many requests: a request ends when no more bytes come for 200 ms
    static void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            ByteArrayOutputStream req = new ByteArrayOutputStream();
            while (true) {
                s.setSoTimeout(req.size() == 0 ? 0 : 200);
                int b;
                try {
                    b = in.read();
                } catch (SocketTimeoutException e) {
                    out.write(handle(req.toString(CP)).getBytes(CP));
                    out.flush();
                    req.reset();
                    continue;
                }
                if (b < 0) {
                    break;
                }
                req.write(b);
            }
            s.close();
        } catch (Exception e) {
            System.out.println("connection closed: " + e);
        }
    }

    static List<String[]> all(String kind) {
        if (!data.containsKey(kind)) {
            data.put(kind, new ArrayList<String[]>());
        }
        return data.get(kind);
    }

    static String[] find(String kind, int col, String value) {
        for (String[] r : all(kind)) {
            if (r[col].equalsIgnoreCase(value)) {
                return r;
            }
        }
        return null;
    }

    // the player record of a nick in a game, or null
    static String[] player(String gameId, String nick) {
        for (String[] p : all("player")) {
            if (p[0].equals(gameId) && p[1].equals(nick)) {
                return p;
            }
        }
        return null;
    }

    static String tag(String req, String name) {
        int a = req.indexOf("<" + name + ">"), b = req.indexOf("</" + name + ">");
        if (a < 0 || b < a) {
            return null;
        }
        return req.substring(a + name.length() + 2, b).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static StringBuilder el(StringBuilder b, String name, Object text) {
        String t = String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return b.append('<').append(name).append('>').append(t).append("</").append(name).append('>');
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static synchronized String handle(String req) {
        StringBuilder r = new StringBuilder("<Mafia>");
        String cmd = tag(req, "C7"), gd = tag(req, "GD"), g2 = tag(req, "G2");
        String[] u = gd == null ? null : find("user", TOKEN, gd);
        String[] game = g2 == null ? null : find("game", 0, g2);
        if ("SetUserData".equals(cmd) || "UpdateUserData".equals(cmd) && u != null) {
            String nick = tag(req, "N6");
            String[] other = find("user", NICK, nick);
            if (other != null && other != u) {
                el(r, "Result", "Ник " + nick + " уже занят");
            } else {
                if (u == null) {
                    String[] st = all("start").get(0);
                    u = new String[] {"" + (all("user").size() + 1), UUID.randomUUID().toString(), nick, "", "", "", "0", st[0], st[1], "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
                    all("user").add(u);
                }
                u[NICK] = nick;
                u[PHONE] = tag(req, "P7");
                u[PASSWORD] = tag(req, "P8");
                u[COUNTRY] = tag(req, "CE");
                u[SMS] = tag(req, "R5");
                userData(r, u);
                el(r, "Result", gd == null ? "Регистрация прошла успешно" : "Данные изменены");
            }
        } else if ("RestoreUserData".equals(cmd)) {
            u = find("user", NICK, tag(req, "N6"));
            if (u == null || !u[PHONE].equals(tag(req, "P7"))) {
                el(r, "Result", "Пользователь с таким ником и телефоном не найден");
            } else {
                userData(r, u);
                el(r, "Result", "Ник восстановлен");
            }
        } else if (u == null && (gd != null || !"GetRate".equals(cmd) && !"GetChatMsg".equals(cmd))) {
            el(r, "Result", "Ошибка: пользователь не зарегистрирован");
        } else if ("GetGameSet".equals(cmd)) {
            gameSet(r, u, "New".equals(tag(req, "T4")));
        } else if ("GetRate".equals(cmd)) {
            r.append("<S4>");
            int mode = num(tag(req, "T4"), 0); // 0 all time, 1 week, 2 month, 3 chat messages
            rating(r, "R3", u, mode == 3 ? -1 : POINTS + 2 * mode);
            rating(r, "R2", u, mode == 3 ? -2 : GAMES + 2 * mode);
            r.append("</S4>");
        } else if ("GetChatMsg".equals(cmd)) {
            r.append("<M2>");
            chat(r, "0", -1, u, null);
            r.append("</M2>");
        } else if ("SendChatMsg".equals(cmd)) {
            all("chat").add(new String[] {"0", "0", tag(req, "R6"), u[NICK], "0", tag(req, "M3")});
            el(r, "Result", "Сообщение отправлено");
        } else if ("GetPlayers".equals(cmd)) {
            r.append("<P4>");
            for (String[] p : all("user")) {
                if (p[NICK].toLowerCase().startsWith(tag(req, "F1").toLowerCase())) {
                    el(el(r.append("<P2>"), "I1", p[ID]), "N6", p[NICK]).append("</P2>");
                }
            }
            r.append("</P4>");
        } else if ("ServiceOperation".equals(cmd)) {
            service(r, u, req);
        } else if (game == null) {
            el(r, "Result", "Игра не найдена");
        } else if ("EnterGame".equals(cmd)) {
            if (!"new".equals(game[1]) || player(g2, u[NICK]) != null) {
                el(r, "Result", "Вы уже подали заявку на эту игру");
            } else if (num(u[TOKENS], 0) < num(game[4], 0)) {
                el(r, "E2", 2);
                el(r, "Result", "Недостаточно жетонов: игра стоит " + game[4] + ", у вас " + u[TOKENS]);
            } else {
                u[TOKENS] = "" + (num(u[TOKENS], 0) - num(game[4], 0));
                all("player").add(new String[] {g2, u[NICK], "", "1", "0"});
                el(r, "Result", "Заявка принята. Ожидайте начала игры");
                gameSet(r, u, true);
            }
        } else if ("GetCompletedGameInfo".equals(cmd)) {
            String[] me = player(g2, u[NICK]);
            r.append("<G6><G3>");
            el(el(el(r, "D2", game[5]), "C2", me == null ? "" : me[2]), "W1", u[NICK]).append("</G3><P3>");
            for (String[] p : all("player")) {
                if (p[0].equals(g2)) {
                    el(el(r.append("<P2>"), "P5", p[4]), "N6", p[1]).append("</P2>");
                }
            }
            r.append("</P3><C5>");
            for (int d = 1; d <= num(game[5], 0); d++) {
                el(r.append("<D1>"), "N7", "День " + d);
                for (String[] e : all("event")) {
                    if (e[0].equals(g2) && e[1].equals("" + d)) {
                        el(el(r.append("<V1>"), "C8", e[2]), "N6", e[3]).append("</V1>");
                    }
                }
                r.append("</D1>");
            }
            r.append("</C5></G6>");
        } else if (player(g2, u[NICK]) == null || !"active".equals(game[1])) {
            el(r, "Result", "Эта игра сейчас недоступна");
        } else if ("ActivateGame".equals(cmd)) {
            activeGame(r, u, game);
        } else if ("UpdateChronicle".equals(cmd)) {
            chronicle(r, game);
        } else if ("GetGameChatMsg".equals(cmd)) {
            int day = num(tag(req, "D1"), -1);
            r.append("<G1>");
            el(r, "N3", game[5]);
            for (int d = 1; d <= num(game[5], 0); d++) {
                if (day <= 0 || day == d) {
                    el(r.append("<D1>"), "N7", "День " + d);
                    chat(r, g2, d, u, player(g2, u[NICK]));
                    r.append("</D1>");
                }
            }
            r.append("</G1>");
        } else if ("SendGameChatMsg".equals(cmd)) {
            String to = tag(req, "R6");
            all("chat").add(new String[] {g2, game[5], to.equals("0") || to.equals("1") ? to : "2", u[NICK], to, tag(req, "M3")});
            el(r, "Result", "Сообщение в чат отправлено");
        } else if ("GetGameItemCount".equals(cmd)) {
            r.append("<SG>");
            for (int code = 3; code <= 6; code++) {
                el(el(r.append("<SD>"), "SE", code), "A7", u[6 + code]).append("</SD>");
            }
            r.append("</SG>");
        } else if ("CancelCommand".equals(cmd)) {
            for (int i = all("given").size() - 1; i >= 0; i--) {
                String[] o = all("given").get(i);
                if (o[0].equals(g2) && o[1].equals(u[NICK]) && o[3].equals(tag(req, "O1"))) {
                    all("given").remove(i);
                }
            }
            el(r, "Result", "Команда отменена");
            today(r, game, u);
        } else {
            // any other command is an order of the day: its name, given on the player O1
            String[] me = player(g2, u[NICK]);
            String[] target = find("user", ID, "" + tag(req, "O1"));
            String[] names = find("order", 0, me[2]);
            if (names == null || !("," + names[1] + ",").contains("," + cmd + ",") || me[3].equals("0")) {
                el(r, "Result", "Команда недоступна: " + cmd);
            } else if (target == null || player(g2, target[NICK]) == null) {
                el(r, "Result", "Игрок не найден");
            } else {
                for (int i = all("given").size() - 1; i >= 0; i--) {
                    String[] o = all("given").get(i);
                    if (o[0].equals(g2) && o[1].equals(u[NICK]) && o[2].equals(cmd)) {
                        all("given").remove(i);
                    }
                }
                all("given").add(new String[] {g2, u[NICK], cmd, target[ID]});
                el(r, "Result", "Команда принята: " + cmd + " - " + target[NICK]);
                today(r, game, u);
            }
        }
        return r.append("</Mafia>").toString();
    }

    static void userData(StringBuilder r, String[] u) {
        el(el(el(el(el(el(r, "S7", u[TOKEN]), "S8", u[NICK]), "SA", u[PHONE]), "S9", u[PASSWORD]), "SD", u[COUNTRY]), "R5", num(u[SMS], 0));
    }

    // N2: the new games; otherwise A3, CA and B1: the user's active, finished and blocked games
    static void gameSet(StringBuilder r, String[] u, boolean fresh) {
        String[] kinds = fresh ? new String[] {"N2", "new"} : new String[] {"A3", "active", "CA", "finished", "B1", "blocked"};
        for (int k = 0; k < kinds.length; k += 2) {
            r.append('<').append(kinds[k]).append('>');
            for (String[] g : all("game")) {
                String[] me = player(g[0], u[NICK]);
                if (!g[1].equals(kinds[k + 1]) || me == null && !fresh) {
                    continue;
                }
                el(r.append("<G4>"), "I1", g[0]);
                if (fresh) {
                    int count = 0;
                    for (String[] p : all("player")) {
                        count += p[0].equals(g[0]) ? 1 : 0;
                    }
                    el(el(el(el(el(r, "C6", g[2]), "D4", g[3]), "CB", count), "CD", g[4]), "I3", me == null ? 0 : 1);
                } else if (g[1].equals("active")) {
                    el(el(el(el(el(r, "C6", g[2]), "C2", me[2]), "D4", g[3]), "N5", left(g)), "SC", g[6] + " " + g[5]);
                } else if (g[1].equals("finished")) {
                    el(el(el(r, "C6", g[2] + ", " + g[9]), "P5", me[4]), "W1", g[8]);
                } else {
                    el(el(r, "C6", g[8]), "D4", g[9]);
                }
                r.append("</G4>");
            }
            r.append("</").append(kinds[k]).append('>');
        }
    }

    // A2: the game block, the order names of the user's role, news, living players, chronicle, orders
    static void activeGame(StringBuilder r, String[] u, String[] g) {
        String[] me = player(g[0], u[NICK]);
        boolean mafia = me[2].equals("Мафия");
        r.append("<A2><I2>");
        el(el(el(el(el(el(r, "D1", g[0]), "N3", g[5]), "C2", me[2]), "C3", mafia ? 1 : 0), "D4", g[3]), "N5", left(g)).append("<P6>");
        for (String[] p : all("player")) {
            if (p[0].equals(g[0])) {
                boolean known = p == me || mafia && p[2].equals("Мафия") || p[3].equals("0");
                el(el(r.append("<I4>"), "N1", p[1]), "CC", (p[3].equals("0") ? "убит, " : "") + (known ? p[2] : "жив")).append("</I4>");
            }
        }
        r.append("</P6></I2><A6>");
        for (String[] n : all("news")) {
            if (n[0].equals(g[0])) {
                el(r, "N4", n[1] + ": " + n[2]);
            }
        }
        r.append("</A6><A4><C9>");
        orders(r, g[0], u);
        r.append("</C9></A4><P4><A5>");
        for (String[] p : all("player")) {
            if (p[0].equals(g[0]) && p[3].equals("1")) {
                el(el(el(r.append("<P2>"), "I1", find("user", NICK, p[1])[ID]), "N6", p[1]), "C2", p == me ? "это вы" : "жив").append("</P2>");
            }
        }
        r.append("</A5></P4>");
        chronicle(r, g);
        r.append("<C9>");
        String[] names = find("order", 0, me[2]);
        for (String n : names == null ? new String[0] : names[1].split(",")) {
            el(el(r.append("<C8>"), "N1", n), "D3", n).append("</C8>");
        }
        r.append("</C9></A2>");
    }

    // seconds until the end of the game's day, counted from the stand-in's start
    static long left(String[] g) {
        return Math.max(0, num(g[7], 0) * 1000L - (System.currentTimeMillis() - started)) / 1000;
    }

    // C5: for each day its events (V2) and votes (K3), then the current day
    static void chronicle(StringBuilder r, String[] g) {
        r.append("<C5>");
        for (int d = 1; d <= num(g[5], 0); d++) {
            el(r.append("<D1>"), "N7", "День " + d).append("<V2>");
            for (String[] e : all("event")) {
                if (e[0].equals(g[0]) && e[1].equals("" + d)) {
                    el(el(r.append("<V1>"), "C8", e[2]), "N6", e[3]).append("</V1>");
                }
            }
            r.append("</V2><K3>");
            for (String[] v : all("vote")) {
                if (v[0].equals(g[0]) && v[1].equals("" + d)) {
                    el(el(r.append("<K1>"), "T1", v[2]), "I5", "голосов: " + v[3]).append("</K1>");
                }
            }
            r.append("</K3></D1>");
        }
        el(r, "N3", g[5]).append("</C5>");
    }

    // CE: the user's orders of the day, I1 the target's id
    static void orders(StringBuilder r, String gameId, String[] u) {
        for (String[] o : all("given")) {
            if (o[0].equals(gameId) && o[1].equals(u[NICK])) {
                el(el(r.append("<CE>"), "I1", o[3]), "D3", o[2] + ": " + find("user", ID, o[3])[NICK]).append("</CE>");
            }
        }
    }

    // U3: the current day and the orders of the day
    static void today(StringBuilder r, String[] g, String[] u) {
        el(r.append("<U3>"), "N3", g[5]).append("<A4>");
        orders(r, g[0], u);
        r.append("</A4></U3>");
    }

    // M4 messages of a chat the user may read: T4 channel, M3 sender and text
    static void chat(StringBuilder r, String gameId, int day, String[] u, String[] me) {
        for (String[] c : all("chat")) {
            boolean mine = u != null && (c[3].equals(u[NICK]) || c[4].equals(u[ID]));
            boolean open = c[2].equals("0") || mine || c[2].equals("1") && me != null && me[2].equals("Мафия");
            if (c[0].equals(gameId) && (day < 0 || c[1].equals("" + day)) && open) {
                el(el(el(r.append("<M4>"), "T4", c[2]).append("<M3>"), "S2", c[3]), "T2", c[5]).append("</M3></M4>");
            }
        }
    }

    // R3 (points) or R2 (games played), by messages in the general chat for col -1 and in the game
    // chats for col -2: T3 the user's value and place, P2 the table
    static void rating(StringBuilder r, String name, String[] u, int col) {
        List<String[]> list = new ArrayList<String[]>(all("user"));
        list.sort((a, b) -> value(b, col) - value(a, col));
        r.append('<').append(name).append("><T3>");
        el(el(r, "R1", u == null ? "-" : "" + value(u, col)), "P1", u == null ? "-" : "" + (list.indexOf(u) + 1)).append("</T3>");
        for (String[] p : list) {
            el(el(r.append("<P2>"), "R1", value(p, col)), "N6", p[NICK]).append("</P2>");
        }
        r.append("</").append(name).append('>');
    }

    static int value(String[] user, int col) {
        int n = 0;
        for (String[] c : all("chat")) {
            n += c[3].equals(user[NICK]) && c[0].equals("0") == (col == -1) ? 1 : 0;
        }
        return col < 0 ? n : num(user[col], 0);
    }

    // SE item code, O2 operation: 1 balance, 3 buy from lira, 4 info, 5 telegram, 6 use, 7 telegraph check
    static void service(StringBuilder r, String[] u, String req) {
        String op = tag(req, "O2");
        String[] item = find("price", 0, tag(req, "SE"));
        int code = num(tag(req, "SE"), 0), col = code == 1 ? TOKENS : code == 2 ? NOTICES : code == 7 || code == 8 ? LIRA : 6 + code;
        int amount = tag(req, "CC") == null ? 1 : num(tag(req, "CC"), 1);
        int cost = (item == null ? 0 : num(item[1], 0)) * amount;
        if (item == null) {
            el(r, "Result", "Неизвестная услуга");
        } else if (op.equals("1")) {
            el(r, "Result", item[2] + ", остаток: " + u[col] + (code == 8 ? " лир" : ""));
        } else if (op.equals("4")) {
            el(r, "Result", item[3]);
        } else if ((op.equals("3") || op.equals("5") || op.equals("7")) && cost == 0) {
            el(r, "Result", item[2] + " покупаются по SMS");
        } else if ((op.equals("3") || op.equals("5") || op.equals("7")) && num(u[LIRA], 0) < cost) {
            el(r, "Result", "Недостаточно лир: нужно " + cost + ", у вас " + u[LIRA]);
        } else if (op.equals("3")) {
            u[LIRA] = "" + (num(u[LIRA], 0) - cost);
            if (col != LIRA) {
                u[col] = "" + (num(u[col], 0) + amount);
            }
            el(r, "Result", "Куплено: " + item[2] + " x" + amount + ". Остаток: " + u[LIRA] + " лир");
        } else if (op.equals("5")) {
            u[LIRA] = "" + (num(u[LIRA], 0) - cost);
            all("mail").add(new String[] {u[ID], tag(req, "R6"), tag(req, "M3")});
            el(r, "Result", "Телеграмма отправлена");
        } else if (op.equals("6") && num(u[col], 0) > 0) {
            u[col] = "" + (num(u[col], 0) - 1);
            el(r, "Result", item[2] + " использован(а). Осталось: " + u[col]);
        } else if (op.equals("6")) {
            el(r, "Result", "Нет предмета: " + item[2]);
        } else if (!op.equals("7")) {
            el(r, "Result", "Неизвестная операция");
        }
    }
}
