import javax.microedition.lcdui.Font;

/**
 * TextWrapper contains static methods that handle text splitting and word
 * wrapping.
 */
public final class TextWrapper
{

    /**
     * Splits a string into substrings separated by separator char.
     *
     * For example, if str=";Any;string;to;split;" and sep=';' this method will
     * return String[0]="", String[1]="Any", String[2]="string", String[3]="to",
     * String[4]="split", String[5]="".
     *
     * @param str String to be split
     * @param sep Character string is split around
     * @return Array of Strings. Substrings in this array are in the order they
     * occur in the input string.
     */
    public static String[] split( String str, char sep )
    {

        // Works on the char array so each piece can be cut without repeated indexOf calls.
        char[] inputChars = str.toCharArray();
        int startPos = 0;
        StringList list = null;

        for ( int i = 0; i < inputChars.length; i++ )
        {
            if ( inputChars[i] == sep )
            {
                // The list is created only once a separator is found, so input with no separator
                // costs no list.
                if ( list == null )
                {
                    list = new StringList();
                }
                list.add( new String( inputChars, startPos, i - startPos ) );
                startPos = i + 1;
            }
        }
        // No separator: the input string itself is the only element.
        if ( list == null )
        {
            return new String[]
            {
                str
            };
        }
        // The text after the last separator is always added, giving a trailing "" when the input
        // ends with sep.
        list.add( new String( inputChars, startPos, inputChars.length - startPos ) );

        return (String[]) list.toArray( new String[list.size()] );
    }

    /**
     * Performs word wrapping of given line of text. Returns an array holding
     * the same String object if value parameter does not contain any newline
     * breaks, and its width is not greater than specified max width.
     *
     * @param value String containing line of text to be wrapped
     * @param font Font used to render text
     * @param maxWidth Maximum line width for the first line, in pixels
     * @param maxWidthNextLines maximum line width for the subsequent lines
     * @return Array of strings containing wrapped lines.
     */
    public static String[] wrapText( String value, Font font, int maxWidth, int maxWidthNextLines )
    {

        // A width of zero or less cannot fit any text, so the value is returned unwrapped.
        if ( maxWidth <= 0 || maxWidthNextLines <= 0 )
        {
            return new String[]
            {
                value
            };
        }

        boolean hasLineBreak = value.indexOf( '\n' ) != -1;
        int stringWidth = font.stringWidth( value );
        if ( stringWidth <= maxWidth && !hasLineBreak )
        {
            return new String[]
            {
                value
            };
        }

        StringList v2 = new StringList();

        if ( !hasLineBreak )
        {
            wrapLine( value, font, stringWidth, maxWidth, maxWidthNextLines, v2 );
        }
        else
        {
            char[] inputChars = value.toCharArray();

            int startPos = 0;
            char ctemp = ' ';
            for ( int i = 0; i < inputChars.length; i++ )
            {
                ctemp = inputChars[i];
                // Each segment ends at a newline or at the last char; the last char is included in
                // its segment unless it is the newline.
                if ( ctemp == '\n' || i == inputChars.length - 1 )
                {
                    String lineTemp = null;
                    if ( i == inputChars.length - 1 && ctemp != '\n' )
                    {
                        lineTemp = new String( inputChars, startPos, i + 1 - startPos );
                    }
                    else
                    {
                        lineTemp = new String( inputChars, startPos, i - startPos );
                    }

                    int lineTempWidth = font.stringWidth( lineTemp );
                    if ( lineTempWidth <= maxWidth )
                    {
                        v2.add( lineTemp );
                    }
                    else
                    {
                        wrapLine( lineTemp, font, lineTempWidth, maxWidth, maxWidthNextLines, v2 );
                    }
                    startPos = i + 1;
                    // Only the first output line uses maxWidth; all later lines, including lines
                    // after a newline, use maxWidthNextLines.
                    maxWidth = maxWidthNextLines;
                }
            }
            // If the string ends with the newline, add empty string:
            if ( ctemp == '\n' )
            {
                v2.add( "" );
            }
        }
        return (String[]) v2.toArray( new String[v2.size()] );
    }

    /**
     * Helper method that does the actual work of wrapping a line of
     * text.
     */
    public static void wrapLine( String value, Font font, int stringWidth, int maxWidth, int maxWidthNextLines, StringList v2 )
    {

        char[] inputChars = value.toCharArray();

        int startPos = 0;
        int spacePos = -1;
        int spaceWidth = 0;

        int w = 0;
        for ( int i = 0; i < inputChars.length; i++ )
        {

            char ctemp = inputChars[i];

            // w is the running pixel width of the current line, including the char just added.
            w += font.charWidth( ctemp );

            if ( ctemp == '\n' )
            {
                String lineTemp = new String( inputChars, startPos, i - startPos );

                v2.add( lineTemp );
                spacePos = -1;
                startPos = i + 1;
                w = 0;
                maxWidth = maxWidthNextLines;
                // i is set to startPos and then incremented by the loop, so the char right after
                // the newline is skipped from measurement.
                i = startPos;
            }
            else if ( w >= maxWidth && i > startPos )
            {
                // No space on this line: break before the overflowing char, which i-- makes the
                // loop measure again as the first char of the next line. A line keeps at least one
                // char.
                if ( spacePos == -1 )
                {
                    i--;

                    System.out.println( "value=" + value + ", i=" + i + ", startPos=" + startPos );

                    String lineTemp = new String( inputChars, startPos, i + 1 - startPos );
                    v2.add( lineTemp );
                    startPos = i + 1;
                    w = 0;
                }
                else
                {
                    // Breaking at the last space keeps the width of the chars after it: w minus
                    // the width measured up to and including the space.
                    w -= spaceWidth;

                    String lineTemp = new String( inputChars, startPos, spacePos - startPos );
                    v2.add( lineTemp );
                    startPos = spacePos + 1;
                    spacePos = -1;
                }
                maxWidth = maxWidthNextLines;
            }
            else if ( ctemp == ' ' || ctemp == '\t' )
            {
                // spaceWidth records the width up to and including this space, used to carry over
                // the rest when breaking here.
                spacePos = i;
                spaceWidth = w;
            }
        }

        // The remainder after the last break is always added, even when empty.
        String lineTemp = new String( inputChars, startPos, inputChars.length - startPos );
        v2.add( lineTemp );
    }

}
