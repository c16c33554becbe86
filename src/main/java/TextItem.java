/**
 * A text decorator that can be placed in a style as a value.
 */
public class TextItem extends TextStyle {
}
