/*
 * Builds the program's shared look once, when the class loads: a plain font, two MIDP commands,
 * many named Style objects, a one-character-keyed table of some of them, and an image cache. The
 * first static block builds every style in a fixed order, because later styles take earlier ones
 * as values. The alias fields and the second static block follow it in the source, so they run
 * after it and read finished styles. currentStyle and imageCache, together with the midlet,
 * display and screen references, are mutable statics shared across the program. loadImage fills
 * imageCache on demand, and clearImageCache empties it.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Every member is static, and nothing here creates an instance.
 */
public final class Theme {
    /**
     * Font.getFont(0, 0, 0) asks for the system face, plain style and medium size. The other
     * getFont calls use the same MIDP constants: 64 is the proportional face, 1 bold, 2 italic, 3
     * bold italic, 8 small and 16 large.
     */
    public static final Font plainFont = Font.getFont(0, 0, 0);

    /**
     * Both are null under a name, so passing noFill or noBorder is the same as passing null.
     */
    public static final Fill noFill = null;
    public static final Border noBorder = null;

    /**
     * These are blank finals. Each must be assigned exactly once in the static block below, and
     * the compiler rejects any read of one by simple name before its assignment, which fixes the
     * order of the blocks there.
     */
    public static final Style defaultStyle;
    public static final Style hintStyle;
    public static final Style buttonStyle;
    public static final Style panelStyle;
    public static final Style checkStyle;
    public static final Style listStyle;
    public static final Style logoStyle;
    public static final Style pagerStyle;
    
    public static final Style captionStyle;
    public static final Style subtitleStyle;
    public static final Style inputStyle;
    public static final Style arrowStyle;
    public static final Style scrollStyle;
    public static final Style itemStyle;
    public static final Style warningStyle;
    public static final Style errorStyle;
    public static final Style menuStyle;
    public static final Style smallStyle;
    public static final Style alertStyle;
    public static final Style iconStyle; 
    public static final Style dangerStyle;  
    public static final Style badgeStyle;
    
    public static final Style headerStyle;
    public static final Style navStyle;
    public static final Style subheaderStyle;
    public static final Style exitStyle;
    public static final Style alertTitleStyle;
    public static final Style backButtonStyle;
    public static final Style subheaderAltStyle;
    
    public static final Style aptekaStyle;
    public static final Style newGamesStyle;
    public static final Style activeGamesStyle;
    public static final Style messagesStyle;
    public static final Style newsStyle;
    public static final Style thingsStyle;
    public static final Style infoStyle;
    public static final Style servicesStyle;

    public static final Style listHeaderStyle;
    public static final Style warningTitleStyle;
    public static final Style menuButtonStyle;
    public static final Style chatStyle;
    public static final Style badgeTitleStyle;
    public static final Style transparentStyle;
    public static final Style rulesStyle;
    public static final Style notificationStyle;
    public static final Style serviceStyle;
    public static final Style ratingStyle;
    public static final Style activePlayersStyle;
    public static final Style badgeIconStyle;
    public static final Style navBarStyle;

    public static final Style actionsStyle;
    public static final Style vestStyle;
    public static final Style radioStyle;
    public static final Style chronicsStyle;

    /**
     * The one style field that can be reassigned. The end of the first static block sets it to
     * defaultStyle.
     */
    public static Style currentStyle;

    // Styles selected by a one-character code
    public static final Hashtable keyStyles = new Hashtable(54);

    /**
     * Null until loadImage first stores an image with caching on.
     */
    public static Hashtable imageCache;
    /**
     * None of these three is assigned in this class, so each stays null until other code sets it.
     */
    public static ActionScreen midlet;
    public static Display display;
    public static AppScreen screen;

    /**
     * MIDP Command(label, type, priority): type 4 is Command.OK and 3 is Command.CANCEL. The lower
     * priority number, 2, ranks OK ahead of cancel.
     */
    public static final Command okCommand = new Command("OK", 4, 2);
    public static final Command cancelCommand = new Command("Отмена", 3, 3);

    static {
        // Every style in this block but subtitleStyle takes twelve ints, a ColorValue, a Font, two
        // appearance objects, a short array and an Object array.
        defaultStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, null, plainFont, noFill, noBorder, null, null);
 
        // Locals here are typed Object and cast back at the constructor call, so a value of the
        // wrong class still compiles and fails only at run time with ClassCastException.
        Object hintValue = new ColorValue(0x808080, false);
        hintStyle = new Style(2, 2, 0, 0, 6, 4, 3, 3, 3, 3, 0, 0x808080, (ColorValue) hintValue, Font.getDefaultFont(), null, null, null, null);

        // In every style here, the short array and the Object array have the same length, two and
        // two for buttonStyle. Each style gets its own new arrays.
        short[] buttonTypes = new short[2];
        buttonTypes[0] = 89;
        buttonTypes[1] = 88;
        Object buttonBgColor = new ColorValue(0x6262d4, false);
        Object buttonBorderColor = new ColorValue(0x800000, false);
        // Font.getFont(64, 1, 16) asks for a proportional, bold, large font.
        buttonStyle = new Style(0, 0, 0, 3, 2, 2, 3, 3, 2, 2, 2051, 0x800000, (ColorValue) buttonBorderColor, Font.getFont(64, 1, 16), null, null, buttonTypes, new Object[]{buttonBgColor, new ShadowTextItem()});

        // SolidFill wraps a ColorValue, while ImageFill further down takes a raw int colour and a
        // resource path.
        Object panelBg = new SolidFill(new ColorValue(0xe6e6e6, false));
        panelStyle = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 51, 0, null, plainFont, (Fill) panelBg, noBorder, null, null);

        short[] checkTypes = new short[1];
        checkTypes[0] = 39;
        Object checkLayout = new LayoutGroup();
        checkStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, null, plainFont, noFill, noBorder, checkTypes, new Object[]{checkLayout});
 
        short[] listTypes = new short[1];
        listTypes[0] = 29;
        Object listBg = new SolidFill(new ColorValue(0xffffff, false));
        Object listBorder = new LineBorder(0x808080, 1);
        listStyle = new Style(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2051, 0, null, plainFont, (Fill) listBg, (Border) listBorder, listTypes, new Object[]{Style.ON});
 
        int logoFlags = 2099;
        int logoColor = 0xe6e6e6;
        Object logoImagePath = "/mafia.png";
        // logoStyle and arrowStyle use the same image path and differ in the third ImageFill
        // argument, 6 here and 36 there.
        Object logoBackground = new ImageFill(logoColor, (String) logoImagePath, 6, 0, 0);
        logoStyle = new Style(0, 0, 0, 0, 10, 10, 3, 3, 3, 3, logoFlags, 0, null, plainFont, (Fill) logoBackground, noBorder, null, null);
 
        short[] pagerTypes = new short[4];
        pagerTypes[0] = 155;
        pagerTypes[1] = 158;
        pagerTypes[2] = 156;
        pagerTypes[3] = 157;
        Object pagerPrev = "/left.png";
        Object pagerNext = "/right.png";
        Object pagerOffset = new Integer(3);
        // A plain null stands in the fill slot where other styles use noFill, which is the same
        // value. The four values mix two image paths, Style.OFF and an Integer.
        pagerStyle = new Style(0, 0, 0, 0, 1, 1, 1, 0, 1, 1, 2048, 0, null, plainFont, null, noBorder, pagerTypes, new Object[]{pagerPrev, Style.OFF, pagerNext, pagerOffset});
 
        Object captionColor = new ColorValue(0xa00000, false);
        // The Shadow goes where most styles pass a border, and the fill slot before it is null.
        Object captionShadow = new Shadow(0, 1, 10, 10);
        captionStyle = new Style(0, 0, 0, 0, 10, 8, 1, 3, 3, 3, 0, 0xa00000, (ColorValue) captionColor, Font.getFont(0, 1, 0), null, (Shadow) captionShadow, null, null);

        Object subtitleFont = Font.getFont(0, 1, 0);
        // This is the only call with seventeen arguments. It has no ColorValue before the font, so
        // it resolves to a different Style constructor. Font.getFont(0, 1, 0) is system bold
        // medium.
        subtitleStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, (Font) subtitleFont, null, null, null, null);
 
        Object inputForeground = new ColorValue(0x000000, false);
        // getDefaultFont returns the device default, so face, style and size are not fixed by this
        // code.
        Object inputFont = Font.getDefaultFont();
        inputStyle = new Style(0, 0, 1, 0, 2, 1, 1, 1, 1, 1, 1, 0, (ColorValue) inputForeground, (Font) inputFont, null, null, null, null);

        int arrowFlags = 51;
        int arrowColor = 0xe6e6e6;
        Object arrowImage = "/mafia.png";
        // The four values are two arrow image paths and two Integer objects holding 1.
        Object arrowBg = new ImageFill(arrowColor, (String) arrowImage, 36, 0, 0);
        short[] arrowTypes = new short[4];
        arrowTypes[0] = 102;
        arrowTypes[1] = 103;
        arrowTypes[2] = 153;
        arrowTypes[3] = 154;
        Object arrowUp = "/arrowU.png";
        Object arrowDown = "/arrowD.png";
        arrowStyle = new Style(0, 0, 0, 0, 4, 4, 4, 4, 4, 4, arrowFlags, 0, null, plainFont, (Fill) arrowBg, noBorder, arrowTypes, new Object[]{arrowUp, arrowDown, new Integer(1), new Integer(1)});
 
        int scrollFlags = 2051;
        Object scrollText = new ColorValue(0, false);
        Object scrollFont = Font.getFont(0, 1, 8);
        // A RoundedBorder sits where other styles put a Fill, followed by null in the border slot.
        // The font is bold and small.
        scrollStyle = new Style(0, 0, 0, 0, 3, 3, 3, 3, 3, 3, scrollFlags, 0, (ColorValue) scrollText, (Font) scrollFont, new RoundedBorder(0xe6e6e6, 8, 8, 0, 2), null, null, null);
 
        int itemFlags = 2049;
        int itemColor = 0xffffff;
        Object itemText = new ColorValue(0xffffff, false);
        Object itemFont = Font.getDefaultFont();
        Object itemBg = new SolidFill(new ColorValue(0x000000, false));
        // In every style where the twelfth argument is not zero, the ColorValue carries the same
        // number, as itemColor and itemText do here. keyStyles also reaches this style under "5".
        itemStyle = new Style(0, 0, 1, 0, 2, 1, 1, 1, 1, 1, itemFlags, itemColor, (ColorValue) itemText, (Font) itemFont, (Fill) itemBg, null, null, null);
 
        int warningFlags = 0;
        int warningColor = 0xff0000;
        Object warningText = new ColorValue(0xff0000, false);
        Object warningFont = Font.getFont(0, 1, 0);
        short[] warningTypes = new short[1];
        warningTypes[0] = 209;
        Object warningBg = Style.ON;
        // Code 209 paired with Style.ON recurs across many styles below. keyStyles reaches this
        // one under "9".
        warningStyle = new Style(warningFlags, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, warningColor, (ColorValue) warningText, (Font) warningFont, null, null, warningTypes, new Object[]{warningBg});
 
        int errorFlags = 0;
        int errorColor = 0xff0000;
        Object errorText = new ColorValue(0xff0000, false);
        Object errorFont = Font.getFont(0, 3, 0);
        short[] errorTypes = new short[1];
        errorTypes[0] = 209;
        Object errorBg = Style.ON;
        // Font.getFont(0, 3, 0) is system face, bold and italic, medium size; keyStyles reaches
        // this style under "0".
        errorStyle = new Style(errorFlags, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, errorColor, (ColorValue) errorText, (Font) errorFont, null, null, errorTypes, new Object[]{errorBg});
 
        int menuFlags = 2051;
        Object menuText = new ColorValue(0, false);
        Object menuFont = Font.getFont(0, 1, 8);
        Object menuBg = new SolidFill(new ColorValue(0xe6e6e6, false));
        Object menuBorder = new LineBorder(0, 2);
        // menuStyle and smallStyle differ only in font, bold small here and plain small there.
        // keyStyles maps them to "7" and "3".
        menuStyle = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, menuFlags, 0, (ColorValue) menuText, (Font) menuFont, (Fill) menuBg, (Border) menuBorder, null, null);
 
        int smallFlags = 2051;
        Object smallText = new ColorValue(0, false);
        Object smallFont = Font.getFont(0, 0, 8);
        Object smallBg = new SolidFill(new ColorValue(0xe6e6e6, false));
        Object smallBorder = new LineBorder(0, 2);
        smallStyle = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, smallFlags, 0, (ColorValue) smallText, (Font) smallFont, (Fill) smallBg, (Border) smallBorder, null, null);
 
        int alertFlags = 0;
        int alertColor = 0xff0000;
        Object alertText = new ColorValue(0xff0000, false);
        Object alertFont = Font.getFont(0, 1, 0);
        short[] alertTypes = new short[1];
        alertTypes[0] = 209;
        Object alertBg = Style.ON;
        // Its arguments are identical to warningStyle's, yet it is a separate object. keyStyles
        // reaches it under "2".
        alertStyle = new Style(alertFlags, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, alertColor, (ColorValue) alertText, (Font) alertFont, null, null, alertTypes, new Object[]{alertBg});
 
        int iconFlags = 3;
        Object iconText = new ColorValue(0xa00000, false);
        Object iconFont = Font.getFont(0, 1, 8);
        Object iconShadow = new Shadow(0, 2, 10, 10);
        short[] iconTypes = new short[1];
        iconTypes[0] = 6;
        Object pistolIcon = "/pistol.png";
        // Its single value is an image path. Most icon styles below take iconStyle as their code-1
        // value, and keyStyles maps it to "1".
        iconStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, iconFlags, 0xa00000, (ColorValue) iconText, (Font) iconFont, null, (Shadow) iconShadow, iconTypes, new Object[]{pistolIcon});
 
        int dangerFlags = 0;
        int dangerColor = 0xff0000;
        Object dangerText = new ColorValue(0xff0000, false);
        Object dangerFont = Font.getDefaultFont();
        short[] dangerTypes = new short[1];
        dangerTypes[0] = 209;
        Object dangerBg = Style.ON;
        // Differs from warningStyle only by the default font. keyStyles reaches it under "6".
        dangerStyle = new Style(dangerFlags, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, dangerColor, (ColorValue) dangerText, (Font) dangerFont, null, null, dangerTypes, new Object[]{dangerBg});
 
        int badgeFlags = 2049;
        int badgeColor = 0xff0000;
        Object badgeText = new ColorValue(0xff0000, false);
        Object badgeFont = Font.getDefaultFont();
        Object badgeShadow = new Shadow(0x142850, 2, 10, 10);
        short[] badgeTypes = new short[1];
        badgeTypes[0] = 209;
        Object badgeBg = Style.ON;
        // Shares warningStyle's code and value but adds a Shadow and the int 2049 as eleventh
        // argument. keyStyles reaches it under "8".
        badgeStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, badgeFlags, badgeColor, (ColorValue) badgeText, (Font) badgeFont, null, (Shadow) badgeShadow, badgeTypes, new Object[]{badgeBg});
 
        int headerFlags = 0;
        int headerColor = 0xff0000;
        Object headerText = new ColorValue(0xff0000, false);
        Object headerFont = Font.getFont(0, 2, 0);
        short[] headerTypes = new short[1];
        headerTypes[0] = 209;
        Object headerBg = Style.ON;
        // Font.getFont(0, 2, 0) is system italic medium. keyStyles reaches this style under "4".
        headerStyle = new Style(headerFlags, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, headerColor, (ColorValue) headerText, (Font) headerFont, null, null, headerTypes, new Object[]{headerBg});
 
        int navFlags = 2051;
        Object navFont = plainFont;
        Object navBg = new SolidFill(new ColorValue(0xe6e6e6, false));
        Object navBorder = new LineBorder(0, 2);
        short[] navTypes = new short[5];
        navTypes[0] = 132;
        navTypes[1] = 39;
        navTypes[2] = 57;
        navTypes[3] = 127;
        navTypes[4] = 56;
        Object navLeft = "/left.png";
        Object navRight = "/right.png";
        // Pairs five codes with five values: Style.OFF twice, an ArrowMarker, and the left and
        // right image paths. keyStyles reaches this style under "A".
        navStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, navFlags, 0, null, (Font) navFont, (Fill) navBg, (Border) navBorder, navTypes, new Object[]{Style.OFF, new ArrowMarker(), navLeft, Style.OFF, navRight});
 
        int subheaderFlags = 0;
        int subheaderColor = 0;
        Object subheaderText = new ColorValue(0, false);
        Object subheaderFont = Font.getFont(0, 3, 0);
        short[] subheaderTypes = new short[2];
        subheaderTypes[0] = 209;
        subheaderTypes[1] = 1;
        Object subheaderRight = Style.ON;
        Object subheaderLeft = errorStyle;
        // In every style here, code 1 sits at the same index as a Style value, here errorStyle.
        // Any style named this way must be assigned earlier in the block, or the compiler rejects
        // the read.
        subheaderStyle = new Style(subheaderFlags, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, subheaderColor, (ColorValue) subheaderText, (Font) subheaderFont, null, null, subheaderTypes, new Object[]{subheaderRight, subheaderLeft});
 
        int exitFlags = 3;
        Object exitText = new ColorValue(0, false);
        Object exitFont = Font.getFont(0, 1, 8);
        short[] exitTypes = new short[2];
        exitTypes[0] = 6;
        exitTypes[1] = 1;
        Object exitIcon = "/icExit.png";
        Object exitRight = iconStyle;
        // The icon styles from here on follow one shape: four ints of 1, six of 2, an eleventh int
        // of 3, a bold small font, and codes 6 and 1 with an image path and iconStyle. This one is
        // aliased below as mainMenuIcon.
        exitStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, exitFlags, 0, (ColorValue) exitText, (Font) exitFont, null, null, exitTypes, new Object[]{exitIcon, exitRight});
 
        int alertTitleFlags = 0;
        int alertTitleColor = 0;
        Object alertTitleText = new ColorValue(0, false);
        Object alertTitleFont = Font.getFont(0, 1, 0);
        short[] alertTitleTypes = new short[2];
        alertTitleTypes[0] = 209;
        alertTitleTypes[1] = 1;
        Object alertTitleRight = Style.ON;
        Object alertTitleLeft = alertStyle;
        // Pairs 209 with Style.ON and code 1 with alertStyle, the same shape as subheaderStyle.
        alertTitleStyle = new Style(alertTitleFlags, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, alertTitleColor, (ColorValue) alertTitleText, (Font) alertTitleFont, null, null, alertTitleTypes, new Object[]{alertTitleRight, alertTitleLeft});
 
        int backButtonFlags = 2051;
        Object backButtonText = new ColorValue(0, false);
        Object backButtonFont = Font.getFont(0, 0, 8);
        Object backButtonBg = new SolidFill(new ColorValue(0xffffff, false));
        Object backButtonBorder = new LineBorder(0x808080, 1);
        short[] backButtonTypes = new short[1];
        backButtonTypes[0] = 1;
        Object backButtonStyleRef = smallStyle;
        // Takes smallStyle as its one value. menuButtonStyle below has the same shape with a bold
        // font and menuStyle.
        backButtonStyle = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, backButtonFlags, 0, (ColorValue) backButtonText, (Font) backButtonFont, (Fill) backButtonBg, (Border) backButtonBorder, backButtonTypes, new Object[]{backButtonStyleRef});
 
        int subheaderAltFlags = 0;
        int subheaderAltColor = 0;
        Object subheaderAltText = new ColorValue(0, false);
        Object subheaderAltFont = Font.getFont(0, 2, 0);
        short[] subheaderAltTypes = new short[2];
        subheaderAltTypes[0] = 209;
        subheaderAltTypes[1] = 1;
        Object subheaderAltRight = Style.ON;
        Object subheaderAltLeft = headerStyle;
        // Differs from subheaderStyle in its italic font and in pairing code 1 with headerStyle.
        subheaderAltStyle = new Style(subheaderAltFlags, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, subheaderAltColor, (ColorValue) subheaderAltText, (Font) subheaderAltFont, null, null, subheaderAltTypes, new Object[]{subheaderAltRight, subheaderAltLeft});
 
        int aptekaFlags = 3;
        Object aptekaText = new ColorValue(0, false);
        Object aptekaFont = Font.getFont(0, 1, 8);
        short[] aptekaTypes = new short[2];
        aptekaTypes[0] = 6;
        aptekaTypes[1] = 1;
        Object aptekaIcon = "/apteka.png";
        Object aptekaRight = iconStyle;
        // Aliased below as kitStyle.
        aptekaStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, aptekaFlags, 0, (ColorValue) aptekaText, (Font) aptekaFont, null, null, aptekaTypes, new Object[]{aptekaIcon, aptekaRight});
 
        int newGamesFlags = 3;
        Object newGamesText = new ColorValue(0, false);
        Object newGamesFont = Font.getFont(0, 1, 8);
        short[] newGamesTypes = new short[2];
        newGamesTypes[0] = 6;
        newGamesTypes[1] = 1;
        Object newGamesIcon = "/icNewGames.png";
        Object newGamesRight = iconStyle;
        newGamesStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, newGamesFlags, 0, (ColorValue) newGamesText, (Font) newGamesFont, null, null, newGamesTypes, new Object[]{newGamesIcon, newGamesRight});
 
        int activeGamesFlags = 3;
        Object activeGamesText = new ColorValue(0, false);
        Object activeGamesFont = Font.getFont(0, 1, 8);
        short[] activeGamesTypes = new short[2];
        activeGamesTypes[0] = 6;
        activeGamesTypes[1] = 1;
        Object activeGamesIcon = "/icActiveGames.png";
        Object activeGamesRight = iconStyle;
        activeGamesStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, activeGamesFlags, 0, (ColorValue) activeGamesText, (Font) activeGamesFont, null, null, activeGamesTypes, new Object[]{activeGamesIcon, activeGamesRight});
 
        int messagesFlags = 3;
        Object messagesText = new ColorValue(0, false);
        Object messagesFont = Font.getFont(0, 1, 8);
        short[] messagesTypes = new short[2];
        messagesTypes[0] = 6;
        messagesTypes[1] = 1;
        Object messagesIcon = "/icMessages.png";
        Object messagesRight = iconStyle;
        messagesStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, messagesFlags, 0, (ColorValue) messagesText, (Font) messagesFont, null, null, messagesTypes, new Object[]{messagesIcon, messagesRight});
 
        int newsFlags = 3;
        Object newsText = new ColorValue(0, false);
        Object newsFont = Font.getFont(0, 1, 8);
        short[] newsTypes = new short[2];
        newsTypes[0] = 6;
        newsTypes[1] = 1;
        Object newsIcon = "/icNews.png";
        Object newsRight = iconStyle;
        newsStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, newsFlags, 0, (ColorValue) newsText, (Font) newsFont, null, null, newsTypes, new Object[]{newsIcon, newsRight});
 
        int thingsFlags = 3;
        Object thingsText = new ColorValue(0, false);
        Object thingsFont = Font.getFont(0, 1, 8);
        short[] thingsTypes = new short[2];
        thingsTypes[0] = 6;
        thingsTypes[1] = 1;
        Object thingsIcon = "/things.png";
        Object thingsRight = iconStyle;
        thingsStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, thingsFlags, 0, (ColorValue) thingsText, (Font) thingsFont, null, null, thingsTypes, new Object[]{thingsIcon, thingsRight});
 
        int infoFlags = 3;
        Object infoText = new ColorValue(0, false);
        Object infoFont = Font.getFont(0, 1, 8);
        short[] infoTypes = new short[2];
        infoTypes[0] = 6;
        infoTypes[1] = 1;
        Object infoIcon = "/icInfo.png";
        Object infoRight = iconStyle;
        infoStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, infoFlags, 0, (ColorValue) infoText, (Font) infoFont, null, null, infoTypes, new Object[]{infoIcon, infoRight});
 
        int servicesFlags = 3;
        Object servicesText = new ColorValue(0, false);
        Object servicesFont = Font.getFont(0, 1, 8);
        short[] servicesTypes = new short[2];
        servicesTypes[0] = 6;
        servicesTypes[1] = 1;
        Object servicesIcon = "/uslugi.png";
        Object servicesRight = iconStyle;
        // Two alias fields below, marketStyle and shopIcon, both refer to this same object.
        servicesStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, servicesFlags, 0, (ColorValue) servicesText, (Font) servicesFont, null, null, servicesTypes, new Object[]{servicesIcon, servicesRight});

        short[] listHeaderTypes = new short[4];
        listHeaderTypes[0] = 1;
        listHeaderTypes[1] = 16;
        listHeaderTypes[2] = 89;
        listHeaderTypes[3] = 88;
        Object listHeaderRight = itemStyle;
        Object listHeaderText = new ColorValue(0xa00000, false);
        Object listHeaderShadowColor = new ColorValue(0x6262d4, false);
        Object listHeaderBg = new RoundedBorder(0x969696, 10, 10, 0xffffff, 2);
        Object listHeaderFont = Font.getDefaultFont();
        // Codes 89 and 88 carry the same pair as in buttonStyle: a ColorValue with the same number
        // and a fresh ShadowTextItem. Code 1 takes itemStyle, and code 16 another ColorValue.
        listHeaderStyle = new Style(2, 0, 0, 0, 2, 2, 2, 2, 2, 2, 0, 0xa00000, (ColorValue) listHeaderText, (Font) listHeaderFont, (Fill) listHeaderBg, null, listHeaderTypes, new Object[]{listHeaderRight, new ColorValue(0xc0c0c0, false), listHeaderShadowColor, new ShadowTextItem()});

        int warningTitleFlags = 0;
        int warningTitleColor = 0;
        Object warningTitleText = new ColorValue(0, false);
        Object warningTitleFont = Font.getDefaultFont();
        short[] warningTitleTypes = new short[2];
        warningTitleTypes[0] = 209;
        warningTitleTypes[1] = 1;
        Object warningTitleRight = Style.ON;
        Object warningTitleLeft = dangerStyle;
        // Pairs code 1 with dangerStyle and uses the device default font.
        warningTitleStyle = new Style(warningTitleFlags, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, warningTitleColor, (ColorValue) warningTitleText, (Font) warningTitleFont, null, null, warningTitleTypes, new Object[]{warningTitleRight, warningTitleLeft});

        int menuButtonFlags = 2051;
        Object menuButtonText = new ColorValue(0, false);
        Object menuButtonFont = Font.getFont(0, 1, 8);
        Object menuButtonBg = new SolidFill(new ColorValue(0xffffff, false));
        Object menuButtonBorder = new LineBorder(0x808080, 1);
        short[] menuButtonTypes = new short[1];
        menuButtonTypes[0] = 1;
        Object menuButtonStyleRef = menuStyle;
        menuButtonStyle = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, menuButtonFlags, 0, (ColorValue) menuButtonText, (Font) menuButtonFont, (Fill) menuButtonBg, (Border) menuButtonBorder, menuButtonTypes, new Object[]{menuButtonStyleRef});

        int chatFlags = 3;
        Object chatText = new ColorValue(0, false);
        Object chatFont = Font.getFont(0, 1, 8);
        short[] chatTypes = new short[2];
        chatTypes[0] = 6;
        chatTypes[1] = 1;
        Object chatIcon = "/icChat.png";
        Object chatRight = iconStyle;
        chatStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, chatFlags, 0, (ColorValue) chatText, (Font) chatFont, null, null, chatTypes, new Object[]{chatIcon, chatRight});

        int badgeTitleFlags = 2049;
        int badgeTitleColor = 0;
        Object badgeTitleText = new ColorValue(0, false);
        Object badgeTitleFont = Font.getDefaultFont();
        Object badgeTitleShadow = new Shadow(0x1e5556, 1, 10, 10);
        short[] badgeTitleTypes = new short[2];
        badgeTitleTypes[0] = 209;
        badgeTitleTypes[1] = 1;
        Object badgeTitleRight = Style.ON;
        Object badgeTitleLeft = badgeStyle;
        // Takes badgeStyle as its code-1 value and, like badgeStyle, has its own Shadow and the
        // eleventh int 2049.
        badgeTitleStyle = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, badgeTitleFlags, badgeTitleColor, (ColorValue) badgeTitleText, (Font) badgeTitleFont, null, (Shadow) badgeTitleShadow, badgeTitleTypes, new Object[]{badgeTitleRight, badgeTitleLeft});

        int transparentFlags = 3;
        Object transparentText = new ColorValue(0, false);
        Object transparentFont = Font.getFont(0, 1, 8);
        short[] transparentTypes = new short[2];
        transparentTypes[0] = 1;
        transparentTypes[1] = 6;
        Object transparentIcon = "/transp.png";
        Object transparentRight = iconStyle;
        // The one icon style listing code 1 before 6. Its values are swapped to match, so
        // iconStyle still lines up with 1 and the path with 6.
        transparentStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, transparentFlags, 0, (ColorValue) transparentText, (Font) transparentFont, null, null, transparentTypes, new Object[]{transparentRight, transparentIcon});

        int rulesFlags = 3;
        Object rulesText = new ColorValue(0, false);
        Object rulesFont = Font.getFont(0, 1, 8);
        short[] rulesTypes = new short[2];
        rulesTypes[0] = 6;
        rulesTypes[1] = 1;
        Object rulesIcon = "/icRules.png";
        Object rulesRight = iconStyle;
        rulesStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, rulesFlags, 0, (ColorValue) rulesText, (Font) rulesFont, null, null, rulesTypes, new Object[]{rulesIcon, rulesRight});

        int notificationFlags = 0;
        int notificationColor = 0x0000ff;
        Object notificationText = new ColorValue(0x0000ff, false);
        Object notificationFont = Font.getFont(0, 1, 0);
        short[] notificationTypes = new short[2];
        notificationTypes[0] = 209;
        notificationTypes[1] = 1;
        Object notificationRight = Style.ON;
        Object notificationLeft = warningStyle;
        // Pairs code 1 with warningStyle and uses a bold medium system font.
        notificationStyle = new Style(notificationFlags, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, notificationColor, (ColorValue) notificationText, (Font) notificationFont, null, null, notificationTypes, new Object[]{notificationRight, notificationLeft});

        int serviceFlags = 3;
        Object serviceText = new ColorValue(0, false);
        Object serviceFont = Font.getFont(0, 1, 8);
        short[] serviceTypes = new short[2];
        serviceTypes[0] = 6;
        serviceTypes[1] = 1;
        Object serviceIcon = "/icService.png";
        Object serviceRight = iconStyle;
        serviceStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, serviceFlags, 0, (ColorValue) serviceText, (Font) serviceFont, null, null, serviceTypes, new Object[]{serviceIcon, serviceRight});

        int ratingFlags = 3;
        Object ratingText = new ColorValue(0, false);
        Object ratingFont = Font.getFont(0, 1, 8);
        short[] ratingTypes = new short[2];
        ratingTypes[0] = 6;
        ratingTypes[1] = 1;
        Object ratingIcon = "/icRating.png";
        Object ratingRight = iconStyle;
        // Aliased below as rankingStyle.
        ratingStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, ratingFlags, 0, (ColorValue) ratingText, (Font) ratingFont, null, null, ratingTypes, new Object[]{ratingIcon, ratingRight});

        int activePlayersFlags = 3;
        Object activePlayersText = new ColorValue(0, false);
        Object activePlayersFont = Font.getFont(0, 1, 8);
        short[] activePlayersTypes = new short[2];
        activePlayersTypes[0] = 6;
        activePlayersTypes[1] = 1;
        Object activePlayersIcon = "/icActivePlayers.png";
        Object activePlayersRight = iconStyle;
        activePlayersStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, activePlayersFlags, 0, (ColorValue) activePlayersText, (Font) activePlayersFont, null, null, activePlayersTypes, new Object[]{activePlayersIcon, activePlayersRight});

        int badgeIconFlags = 3;
        Object badgeIconText = new ColorValue(0, false);
        Object badgeIconFont = Font.getFont(0, 1, 8);
        short[] badgeIconTypes = new short[2];
        badgeIconTypes[0] = 6;
        badgeIconTypes[1] = 1;
        Object badgeIconIcon = "/znachok.png";
        Object badgeIconRight = iconStyle;
        badgeIconStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, badgeIconFlags, 0, (ColorValue) badgeIconText, (Font) badgeIconFont, null, null, badgeIconTypes, new Object[]{badgeIconIcon, badgeIconRight});

        int navBarFlags = 2051;
        Object navBarFont = plainFont;
        Object navBarBg = new SolidFill(new ColorValue(0xffffff, false));
        Object navBarBorder = new LineBorder(0x808080, 1);
        short[] navBarTypes = new short[6];
        navBarTypes[0] = 132;
        navBarTypes[1] = 39;
        navBarTypes[2] = 57;
        navBarTypes[3] = 127;
        navBarTypes[4] = 56;
        navBarTypes[5] = 1;
        Object navBarMarker = new ArrowMarker();
        Object navBarLeftIcon = "/left.png";
        Object navBarRightIcon = "/right.png";
        Object navBarTrailingStyle = navStyle;
        // Repeats navStyle's five codes and values with its own ArrowMarker, a different fill and
        // border, and a sixth code, 1, paired with navStyle.
        navBarStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, navBarFlags, 0, null, (Font) navBarFont, (Fill) navBarBg, (Border) navBarBorder, navBarTypes, new Object[]{Style.OFF, navBarMarker, navBarLeftIcon, Style.OFF, navBarRightIcon, navBarTrailingStyle});

        int actionsFlags = 3;
        Object actionsText = new ColorValue(0, false);
        Object actionsFont = Font.getFont(0, 1, 8);
        short[] actionsTypes = new short[2];
        actionsTypes[0] = 6;
        actionsTypes[1] = 1;
        Object actionsIcon = "/icMyActions.png";
        Object actionsRight = iconStyle;
        actionsStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, actionsFlags, 0, (ColorValue) actionsText, (Font) actionsFont, null, null, actionsTypes, new Object[]{actionsIcon, actionsRight});

        int vestFlags = 3;
        Object vestText = new ColorValue(0, false);
        Object vestFont = Font.getFont(0, 1, 8);
        short[] vestTypes = new short[2];
        vestTypes[0] = 6;
        vestTypes[1] = 1;
        Object vestIcon = "/zhilet.png";
        Object vestRight = iconStyle;
        // Aliased below as armorStyle.
        vestStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, vestFlags, 0, (ColorValue) vestText, (Font) vestFont, null, null, vestTypes, new Object[]{vestIcon, vestRight});

        int radioFlags = 3;
        Object radioText = new ColorValue(0, false);
        Object radioFont = Font.getFont(0, 1, 8);
        short[] radioTypes = new short[2];
        radioTypes[0] = 6;
        radioTypes[1] = 1;
        Object radioIcon = "/radio.png";
        Object radioRight = iconStyle;
        radioStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, radioFlags, 0, (ColorValue) radioText, (Font) radioFont, null, null, radioTypes, new Object[]{radioIcon, radioRight});

        int chroniclesFlags = 3;
        Object chroniclesText = new ColorValue(0, false);
        Object chroniclesFont = Font.getFont(0, 1, 8);
        short[] chroniclesTypes = new short[2];
        chroniclesTypes[0] = 6;
        chroniclesTypes[1] = 1;
        Object chroniclesIcon = "/icChronics.png";
        Object chroniclesRight = iconStyle;
        // The last assignment in this block. Every blank final style is set from here on, which
        // the alias fields and keyStyles rely on.
        chronicsStyle = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, chroniclesFlags, 0, (ColorValue) chroniclesText, (Font) chroniclesFont, null, null, chroniclesTypes, new Object[]{chroniclesIcon, chroniclesRight});

        // Set last, so currentStyle starts as the plain default.
        currentStyle = defaultStyle;
    }

    // Names the screens read for the styles above.
    public static final Style textStyle = defaultStyle;
    /**
     * These initializers follow the first static block in the source, so they run after it. Moved
     * above it, their reads of blank finals would not compile. Several names refer to one object,
     * not to copies: listItemStyle, rowStyle and choiceItemStyle are all menuButtonStyle.
     */
    public static final Style helpStyle = rulesStyle;
    public static final Style marketStyle = servicesStyle;
    public static final Style rankingStyle = ratingStyle;
    public static final Style listItemStyle = menuButtonStyle;
    public static final Style rowStyle = menuButtonStyle;
    public static final Style choiceStyle = listStyle;
    public static final Style choiceItemStyle = menuButtonStyle;
    public static final Style tabStyle = pagerStyle;
    public static final Style kitStyle = aptekaStyle;
    public static final Style armorStyle = vestStyle;
    public static final Style itemIcon = badgeIconStyle;
    public static final Style infoIcon = infoStyle;
    public static final Style chatIcon = chatStyle;
    public static final Style chronicleIcon = chronicsStyle;
    public static final Style playersIcon = activePlayersStyle;
    public static final Style actionsIcon = actionsStyle;
    public static final Style newsIcon = newsStyle;
    public static final Style equipIcon = thingsStyle;
    public static final Style shopIcon = servicesStyle;
    public static final Style mainMenuIcon = exitStyle;

    static {
        // Keys are one-character Strings, so a lookup with a Character or a longer String finds
        // nothing. Digits 0 to 9 and A make eleven entries, well under the initial capacity of 54.
        keyStyles.put("0", errorStyle);
        keyStyles.put("1", iconStyle);
        keyStyles.put("2", alertStyle);
        keyStyles.put("3", smallStyle);
        keyStyles.put("4", headerStyle);
        keyStyles.put("5", itemStyle);
        keyStyles.put("6", dangerStyle);
        keyStyles.put("7", menuStyle);
        keyStyles.put("8", badgeStyle);
        keyStyles.put("9", warningStyle);
        keyStyles.put("A", navStyle);
    }

    /**
     * Returns the cached image for path whenever the cache holds one, even when cache is false.
     * Otherwise Image.createImage loads the resource, throwing IOException if it cannot be read,
     * and the result is stored only when cache is true. An image created from a resource is
     * immutable, so sharing one cached instance among callers is harmless.
     */
    public static Image loadImage(String path, Object params, boolean cache) throws IOException {
        if (imageCache != null) {
            // Hashtable rejects null keys, so once the cache exists, a null path throws
            // NullPointerException here.
            Image cached = (Image) imageCache.get(path);
            if (cached != null) {
                return cached;
            }
        }
        Image img = Image.createImage(path);
        if (cache) {
            if (imageCache == null) {
                imageCache = new Hashtable();
            }
            imageCache.put(path, img);
        }
        return img;
    }

    /**
     * Empties the table but keeps it for later cached loads. Callers that already hold images keep
     * their references.
     */
    public static void clearImageCache() {
        if (imageCache != null) {
            imageCache.clear();
        }
    }
}
