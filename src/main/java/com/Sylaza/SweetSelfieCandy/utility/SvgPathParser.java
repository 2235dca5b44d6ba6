/*
 * Parses a path string in a single pass. The fields data and pos hold the input and the read
 * cursor, and number and skipSpaces advance the cursor while parsePath picks the command and
 * builds the Path. The current point, the subpath start and the last cubic control point are
 * locals of parsePath, but the cursor is shared instance state, so one parser must not run two
 * parses at once. Relative commands add the current point, as it stood before the command, to
 * every coordinate.
 */
package com.Sylaza.SweetSelfieCandy.utility;

import android.graphics.Path;

import java.text.ParseException;

/**
 * Turns SVG path data into a {@link Path}. Reads M, L, H, V, C, S, Q and Z, absolute (upper case)
 * and relative (lower case), with implicit repeats of the last command.
 */
public class SvgPathParser {

    private String data;
    private int pos;

    public Path parsePath(String s) throws ParseException {
        data = s;
        pos = 0;
        Path path = new Path();
        float x = 0, y = 0;
        float startX = 0, startY = 0;
        // Second control point of the last cubic, reflected by S.
        float ctrlX = 0, ctrlY = 0;
        // The command letter stays set after its arguments are read, so a number that follows
        // repeats it. For example, in "L1 2 3 4" the pair 3 4 draws a second line.
        char command = 0;
        char previous = 0;

        skipSpaces();
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (Character.isLetter(c)) {
                if ("MmLlHhVvCcSsQqZz".indexOf(c) < 0) {
                    throw new ParseException("Unknown path command '" + c + "'", pos);
                }
                command = c;
                pos++;
            } else if (command == 0 || command == 'Z' || command == 'z') {
                throw new ParseException("Expected a path command", pos);
            }
            boolean relative = Character.isLowerCase(command);
            // The offset is taken once per command, so every point of a relative curve is measured
            // from the same start. For example, from (10,5) the input "l 3 4" ends at (13,9).
            float ox = relative ? x : 0;
            float oy = relative ? y : 0;

            switch (Character.toUpperCase(command)) {
                case 'M':
                    x = ox + number();
                    y = oy + number();
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    // Further pairs after a moveto are linetos.
                    command = relative ? 'l' : 'L';
                    break;
                case 'L':
                    x = ox + number();
                    y = oy + number();
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + number();
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + number();
                    path.lineTo(x, y);
                    break;
                case 'C': {
                    float x1 = ox + number(), y1 = oy + number();
                    ctrlX = ox + number();
                    ctrlY = oy + number();
                    x = ox + number();
                    y = oy + number();
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'S': {
                    // The first control point mirrors the last cubic's second one, or is the
                    // current point when the previous command was no cubic.
                    boolean afterCubic = "CcSs".indexOf(previous) >= 0;
                    // For example, a cubic that ended at (10,10) with its second control point at
                    // (8,6) gives a first control point of (12,14).
                    float x1 = afterCubic ? 2 * x - ctrlX : x;
                    float y1 = afterCubic ? 2 * y - ctrlY : y;
                    ctrlX = ox + number();
                    ctrlY = oy + number();
                    x = ox + number();
                    y = oy + number();
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'Q': {
                    float x1 = ox + number(), y1 = oy + number();
                    x = ox + number();
                    y = oy + number();
                    path.quadTo(x1, y1, x, y);
                    break;
                }
                case 'Z':
                    path.close();
                    // Returning to the subpath start lets any relative command after Z measure
                    // from where the subpath began.
                    x = startX;
                    y = startY;
                    break;
            }
            // This stores the command after M has been rewritten, so S directly after M sees L and
            // starts from the current point.
            previous = command;
            skipSpaces();
        }
        return path;
    }

    private void skipSpaces() {
        while (pos < data.length() && Character.isWhitespace(data.charAt(pos))) {
            pos++;
        }
    }

    /**
     * Reads the next number, with the spaces and at most one comma before it.
     */
    private float number() throws ParseException {
        skipSpaces();
        if (pos < data.length() && data.charAt(pos) == ',') {
            pos++;
            skipSpaces();
        }
        // A sign can start a new number with no separator, so "10-5" reads as 10 and then -5.
        int start = pos;
        if (pos < data.length() && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
            pos++;
        }
        int digits = skipDigits();
        if (pos < data.length() && data.charAt(pos) == '.') {
            pos++;
            digits += skipDigits();
        }
        // The digit count covers both the integer and the fraction part, so "5", ".5" and "5." are
        // accepted, but a lone sign or dot throws at the number's start.
        if (digits == 0) {
            throw new ParseException("Expected a number", start);
        }
        if (pos < data.length() && (data.charAt(pos) == 'e' || data.charAt(pos) == 'E')) {
            int mark = pos++;
            if (pos < data.length() && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
                pos++;
            }
            if (skipDigits() == 0) {
                // An exponent marker with no digits is left unread. For example, "2e" gives 2, and
                // parsePath then rejects the 'e' as an unknown command.
                pos = mark;
            }
        }
        float value = Float.parseFloat(data.substring(start, pos));
        skipSpaces();
        return value;
    }

    /**
     * Returns the number of digits consumed, which is 0 when the cursor is not on a digit.
     */
    private int skipDigits() {
        int start = pos;
        while (pos < data.length() && Character.isDigit(data.charAt(pos))) {
            pos++;
        }
        return pos - start;
    }
}
