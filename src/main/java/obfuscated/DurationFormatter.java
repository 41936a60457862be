/*
 * Renders millisecond durations as signed text and prints them to a PrintWriter. Each print path
 * goes through printDurationWidth, which holds LOCK while formatDuration fills the one shared
 * static buffer and the text is copied out into a String. With a field width, unitWidth first
 * measures the text so it can be left-padded, and appendUnit then writes each unit's digits and
 * suffix.
 */
package obfuscated;

import java.io.PrintWriter;

public final class DurationFormatter {
   public static final Object LOCK = new Object();
   public static char[] buffer = new char[24];

   /**
    * A time of 0 prints "--"; otherwise time - now is shown, so time 1500 and now 2000 print
    * "-500ms".
    */
   public static void printElapsed(long time, long now, PrintWriter writer) {
      if (time == 0L) {
         writer.print("--");
      } else {
         printDurationWidth(time - now, writer, 0);
      }

   }

   public static void printDuration(long duration, PrintWriter writer) {
      printDurationWidth(duration, writer, 0);
   }

   public static void printDurationWidth(long duration, PrintWriter writer, int fieldLen) {
      synchronized(LOCK) {
         int length = formatDuration(duration, fieldLen);
         writer.print(new String(buffer, 0, length));
      }
   }

   // Writes the duration into the shared buffer as e.g. "+1d2h3m4s5ms" and returns its length
   public static int formatDuration(long duration, int fieldLen) {
      // The shared buffer grows for a wider field and never shrinks; callers must hold LOCK while
      // filling and reading it.
      if (buffer.length < fieldLen) {
         buffer = new char[fieldLen];
      }

      char[] chars = buffer;
      // Zero yields "0", left-padded with spaces up to fieldLen.
      if (duration == 0L) {
         int zeroPos = 0;
         for(int pad = fieldLen - 1; pad > 0; --pad) {
            chars[zeroPos] = ' ';
            ++zeroPos;
         }

         chars[zeroPos] = '0';
         return zeroPos + 1;
      } else {
         int sign;
         if (duration > 0L) {
            sign = 43;
         } else {
            sign = 45;
            duration = -duration;
         }

         int millis = (int)(duration % 1000L);
         int seconds = (int)Math.floor((double)(duration / 1000L));
         int days = 0;
         // The unit tests are strict: exactly 3600000 ms fails the hours test and comes out as
         // "+60m0s0ms", and 86400 seconds becomes "+24h0m0s0ms".
         if (seconds > 86400) {
            days = seconds / 86400;
            seconds -= days * 86400;
         }

         int hours = 0;
         if (seconds > 3600) {
            hours = seconds / 3600;
            seconds -= hours * 3600;
         }

         int minutes = 0;
         if (seconds > 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
         }

         int pos = 0;
         if (fieldLen != 0) {
            int length = unitWidth(days, 1, false, 0);
            length += unitWidth(hours, 1, length > 0, 2);
            length += unitWidth(minutes, 1, length > 0, 2);
            length += unitWidth(seconds, 1, length > 0, 2);
            // The + 1 counts the sign character; milliseconds use suffix width 2 for "ms".
            length += unitWidth(millis, 2, true, length > 0 ? 3 : 0) + 1;

            // Left-pad with spaces up to the requested field width
            for(; length < fieldLen; ++length) {
               chars[pos] = ' ';
               ++pos;
            }
         }

         chars[pos] = (char)sign;
         int start = pos + 1;
         boolean padded = fieldLen != 0;
         // Leading zero units are skipped, each later unit is written once an earlier one was, and
         // milliseconds are always written, so 3723004 ms gives "+1h2m3s4ms".
         int end = appendUnit(chars, days, 'd', start, false, 0);
         end = appendUnit(chars, hours, 'h', end, end != start, padded ? 2 : 0);
         end = appendUnit(chars, minutes, 'm', end, end != start, padded ? 2 : 0);
         end = appendUnit(chars, seconds, 's', end, end != start, padded ? 2 : 0);
         end = appendUnit(chars, millis, 'm', end, true, padded && end != start ? 3 : 0);
         chars[end] = 's';
         return end + 1;
      }
   }

   public static int appendUnit(char[] chars, int value, char unit, int pos, boolean always, int zeroPad) {
      if (always || value > 0) {
         int next;
         if (always && zeroPad >= 3 || value > 99) {
            int hundreds = value / 100;
            chars[pos] = (char)(hundreds + 48);
            next = pos + 1;
            value -= hundreds * 100;
         } else {
            next = pos;
         }

         // pos != next means a hundreds digit was just written, so a tens digit follows even when
         // it is zero: 105 becomes "105", not "15".
         if (always && zeroPad >= 2 || value > 9 || pos != next) {
            int tens = value / 10;
            chars[next] = (char)(tens + 48);
            next += 1;
            value -= tens * 10;
         }

         chars[next] = (char)(value + 48);
         next += 1;
         chars[next] = unit;
         pos = next + 1;
      }

      return pos;
   }

   public static int unitWidth(int value, int suffixLen, boolean always, int zeroPad) {
      // Returns the character count appendUnit would write for the same arguments: 0 for a skipped
      // unit, otherwise the digits plus suffixLen.
      if (value <= 99 && (!always || zeroPad < 3)) {
         if (value <= 9 && (!always || zeroPad < 2)) {
            if (!always && value <= 0) {
               return 0;
            }

            return suffixLen + 1;
         }

         return suffixLen + 2;
      }

      return suffixLen + 3;
   }
}
