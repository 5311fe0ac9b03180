/*
 * Recolors packed 24-bit RGB pixels, one at a time through recolor or a row of bytes through
 * recolorBuffer, once the setters have configured it. Each pixel goes through a fixed sequence:
 * optional shadow/highlight substitution in HSV space, then brightness and contrast (their order
 * depends on the sign of contrast), then grayscale with optional threshold. The setters clip and
 * reshape their inputs. rgbToHsv and hsvToRgb share one packed layout, with value in the top byte,
 * saturation in the middle and hue in the low byte. The pixel being worked on is held in the red,
 * green and blue fields, so calls to recolor on one instance must not overlap.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;

import java.util.ArrayList;

public final class ColorAdjuster
{
   /* Color setting, -1 when unset */
   private int color;
   /* Components of the pixel being recolored */
   private int red;
   /**
    * Scratch channels written by recolor and changed in place by applyBrightness and
    * applyContrast; they hold only the current pixel and the copy constructor does not copy them.
    */
   private int green;
   private int blue;
   /* Brightness and contrast adjustments */
   private int contrast;
   private int brightness;
   /* Calculate grayscale value and enable threshold filter */
   private boolean threshold;
   /**
    * threshold only changes a pixel inside recolor's grayscale step, so it has no effect unless
    * grayscale is also set.
    */
   private boolean grayscale;
   /* HSV-encoded substitution primary and secondary colors */
   private int shadowColor;
   /**
    * Both use rgbToHsv's packed layout, which fits in 24 bits, so a set color can never equal -1.
    * Substitution in recolor runs only when neither of them is -1.
    */
   private int highlightColor;
   /* Custom effects */
   ArrayList effects;

   /**
    * Starts with every adjustment off: -1 marks unset colors, and zero brightness and contrast
    * leave pixels unchanged.
    */
   public ColorAdjuster() {
      color = -1; /* no color adjustments */
      contrast = 0;
      brightness = 0;
      threshold = false;
      grayscale = false;
      shadowColor = -1;
      highlightColor = -1;
      effects = null;
   }

   public ColorAdjuster(ColorAdjuster ca) {
      color = ca.color;
      contrast = ca.contrast;
      brightness = ca.brightness;
      threshold = ca.threshold;
      grayscale = ca.grayscale;
      shadowColor = ca.shadowColor;
      highlightColor = ca.highlightColor;
      // Each effect is copied through new LayoutStyle(effect), so the two adjusters do not share
      // effect objects. A null list stays null, so hasAdjustments answers the same for both.
      if (ca.effects != null) {
         effects = new ArrayList();
         for (int i = 0; i < ca.effects.size(); i++) {
            LayoutStyle effect = (LayoutStyle) ca.effects.get(i);
            addEffect(new LayoutStyle(effect));
         }
      } else {
        effects = null;
      }
   }

   /* Applies a hyperbolic sine curve to the contrast value */
   private static int applyContrastCurve(int inputValue, int factor) {
      // Computes 27·sinh(x/50), truncated toward zero. For example, 100 gives 97, 50 gives 31, 2
      // gives 1 and 1 gives 0, so stored contrast stays within -97..97 and the smallest inputs
      // vanish.
      return (int) (27 *
                    Math.sinh((double) inputValue / 50));
   }

   /* Color, brightness and contrast adjustments */
   public final void setColor(int newColor) {
      color = newColor;
   }

   public final int getColor() {
      int ret;
      // Swaps the first and third bytes and drops the top byte, so 0x112233 comes back as
      // 0x332211; the unset value -1 is returned unchanged.
      if (color != -1)
         ret = ((color << 16) & 0xff0000) | ((color) & 0xff00) | ((color >> 16) & 0xff);
      else
         ret = -1;
      return ret;
   }

   public final void setBrightnessRaw(int percent) {
      if (percent < -32768) {
         Log.logPrintf(1,  "pictureBrightness below minimum!\n");
         brightness = -100;
      } else if (percent > 32768) {
         Log.logPrintf(1,  "pictureBrightness above maximum!\n");
         brightness = 100;
      } else {
         // Maps -32768..32768 linearly onto -100..100, truncating toward zero. For example, 16384
         // gives 50, -16384 gives -50, and any input of magnitude under 328 gives 0.
         brightness = (percent * 100) / 32768;
      }
   }

   public final void setBrightness(int percent) {
      /* Clip brightness to min/max values */
      if (percent < -100) {
         Log.logPrintf(1,  "pictureBrightness below minimum!\n");
         brightness = -100;
      } else if (percent > 100) {
         Log.logPrintf(1,  "pictureBrightness above maximum!\n");
         brightness = 100;
      } else {
         brightness = percent;
      }
   }

   public final void setContrastRaw(int percent) {
      if (percent < 0) {
         Log.logPrintf(1,  "pictureContrast below minimum!\n");
         contrast = -100;
      } else if (percent > Integer.MAX_VALUE) {
         Log.logPrintf(1,  "pictureContrast above maximum!\n");
         contrast = 100;
      } else {
         // log1p(p)/(32·ln 2) equals log2(p+1)/32, so 65535 lands exactly on the midpoint and
         // yields 0. An input of 0 gives tanh(-7.5), about -0.9999994, which truncates to -99;
         // tanh saturates quickly on both sides of the midpoint.
         contrast = (int) (100 *
                 Math.tanh(15 *
                           ((Math.log1p(percent) / (32 * Math.log(2))) - 0.5)));
         if (contrast < -100)
           contrast = -100;
         else if (contrast > 100)
           contrast = 100;
      }
      // Raw input goes through the same curve as setContrast, so 0 ends as -95 and 65535 as 0.
      contrast = applyContrastCurve(contrast, 2);
   }

   public final void setContrast(int percent) {
      if (percent < -100) {
         Log.logPrintf(1,  "pictureContrast below minimum!\n");
         contrast = -100;
      } else if (percent > 100) {
         Log.logPrintf(1,  "pictureContrast above maximum!\n");
         contrast = 100;
      } else {
         contrast = percent;
      }
      // The curve runs after clipping, so a clipped input of 150 is stored as 97.
      contrast = applyContrastCurve(contrast, 2);
   }

   /* RGB/HSV conversion and Threshold settings */

   public final void setThreshold(boolean setting) {
      threshold = setting;
   }

   public static int rgbToHsv(int rgbColor) {
      int hsvInt;
      double max, min, delta;
      double h, s, v;

      double r = (double)((rgbColor >> 16) & 0xff)/255.0;
      double g = (double)((rgbColor >> 8) & 0xff)/255.0;
      double b = (double)(rgbColor & 0xff)/255.0;

      max = Math.max(Math.max(b, g), r);
      min = Math.min(Math.min(b, g), r);
      v = max;

      delta = max-min;
      // Greys (channels equal within rounding) get hue and saturation 0, which also keeps a zero
      // delta out of the divisions below.
      if (delta < 0.0001) { /* greyscale */
          s = 0.0;
          h = 0.0;
      } else {
          s = delta/max; /* saturation */
          // Hue runs from blue at 0 through cyan (1/6), green (1/3), yellow (1/2), red (2/3) and
          // magenta (5/6) back to blue at 1. For pure red 0xff0000 the last branch gives (3+1)/6,
          // so the packed result is 0xffffaa.
          if (b == v) { /* hue */
              if (g == min) {
                  h = ((max - r)/delta+5.0)/6.0;
              } else {
                  h = (1.0 - (max - g)/delta)/6.0;
              }
          } else {
              if (g == v) {
                  if (r == min) {
                      h = (1.0 + (max - b)/delta)/6.0;
                  } else {
                      h = (3.0 - (max - r)/delta)/6.0;
                  }
              } else {
                  if (b == min) {
                      h = (3.0 + (max - g)/delta)/6.0;
                  } else {
                      h = (5.0 - (max - b)/delta)/6.0;
                  }
              }
          }
      }

      /* encode as 24-bit integer in the form 0xvvsshh */
      int hi = (int)(255.0*h);
      // Each component is scaled to 0..255 by truncation and clamped, then packed as value,
      // saturation and hue from the top byte down.
      hi = (hi < 0) ? 0 : ((hi > 255) ? 255 : hi);
      int si = (int)(255.0*s);
      si = (si < 0) ? 0 : ((si > 255) ? 255 : si);
      int vi = (int)(255.0*v);
      vi = (vi < 0) ? 0 : ((vi > 255) ? 255 : vi);
      hsvInt = (vi << 16) & 0xff0000;
      hsvInt |= (si << 8) & 0xff00;
      hsvInt |= (hi) & 0xff;

      return hsvInt;
   }

   public static int hsvToRgb(int hsvColor) {
      int rgbInt;
      double r, g, b, f;
      double h, v, p, q, t;
      double hue_i;

      // Reads the layout rgbToHsv writes: h takes the top (value) byte, v the middle (saturation)
      // byte and hue_i the low (hue) byte. As a result, p, q and t below are value·(1-s),
      // value·(1-s·f) and value·(1-s·(1-f)).
      h = (double)((hsvColor >> 16) & 0xff)/255.0;
      v = (double)((hsvColor >> 8) & 0xff)/255.0;
      hue_i = (double)(hsvColor & 0xff)/255.0;

      hue_i *= 6.0;
      // hue_i is at most 6 (hue byte 255), so the sector hi is 0..6. Sector 6 falls to the default
      // case, which matches case 0; both are the blue end of the wheel.
      if (hue_i > 6.0) hue_i = 6.0;

      int hi = (int)hue_i;
      hi = hi < 0 ? 0 : hi;
      f = hue_i - (double)hi;
      p = h * (1.0 - v);
      q = h * (1.0 - (v * f));
      t = h * (1.0 - (v * (1.0 - f)));

      // For 0xffffaa from red, hue_i is 4 and f is 0, so case 4 gives r=1 and g=b=0, converting
      // back to 0xff0000.
      switch (hi) {
      case 0:
         r = p;
         g = t;
         b = h;
         break;
      case 1:
         r = p;
         g = h;
         b = q;
         break;
      case 2:
         r = t;
         g = h;
         b = p;
         break;
      case 3:
         r = h;
         g = q;
         b = p;
         break;
      case 4:
         r = h;
         g = p;
         b = t;
         break;
      case 5:
         r = q;
         g = p;
         b = h;
         break;
      default:
         r = p;
         g = t;
         b = h;
      }

      int ri = (int)(r*255.0);
      ri = (ri < 0) ? 0 : ((ri > 255) ? 255 : ri);
      int gi = (int)(g*255.0);
      gi = (gi < 0) ? 0 : ((gi > 255) ? 255 : gi);
      int bi = (int)(b*255.0);
      bi = (bi < 0) ? 0 : ((bi > 255) ? 255 : bi);
      rgbInt = (ri << 16) & 0xff0000;
      rgbInt |= (gi << 8) & 0xff00;
      rgbInt |= (bi) & 0xff;

      return rgbInt;
   }

   /**
    * Runs only once both colors are set. The saturation byte is compared with
    * Settings.saturationThreshold, and a near-grey color takes the other's hue byte while keeping
    * its own value and saturation. The shadow is checked first, so when both are near grey only
    * the shadow changes.
    */
   private void harmonizeColors() {
      /* A nearly unsaturated color takes the hue of the other one */
      if (((shadowColor >> 8) & 0xff) <= Settings.saturationThreshold) {
         shadowColor = (shadowColor & 0xffff00) | (highlightColor & 0xff);
      } else if ((((highlightColor >> 8) & 0xff) <= Settings.saturationThreshold)) {
         highlightColor = (highlightColor & 0xffff00) | (shadowColor & 0xff);
      }
   }

   /**
    * If the highlight is already set the pair is harmonized at once, so which color adopts the
    * other's hue can depend on which was set last.
    */
   public final void setShadowColor(int newColor) {
      shadowColor = rgbToHsv(newColor);
      if (highlightColor != -1)
          harmonizeColors();
   }

   public final void setHighlightColor(int newColor) {
      highlightColor = rgbToHsv(newColor);
      if (shadowColor != -1)
          harmonizeColors();
   }

   /* Returns TRUE if only purpose is to calculate the threshold values */
   public final boolean isThresholdOnly() {
      // contrast is compared after the curve, so setContrast(1) still counts as no contrast here.
      return (threshold && color == -1 && brightness == 0 && contrast == 0);
   }

   public final void setGrayscale(boolean setting) {
      grayscale = setting;
   }

   /* Returns TRUE if only purpose is to calculate the grayscale values */
   public final boolean isGrayscaleOnly() {
      return (grayscale && color == -1 && !threshold &&
              brightness == 0 && contrast == 0);
   }

   public final boolean hasAdjustments() {
      // Shadow/highlight substitution counts only when both are set, and any added effect makes
      // this true.
      return (color != -1 || brightness != 0 || contrast != 0 ||
              grayscale || (shadowColor != -1 && highlightColor != -1) ||
              effects != null); /* or other adjustments */
   }

   public final boolean hasColor() {
      return color != -1;
   }

   /* Functions for applying adjustments to color and bitmap buffers */

   private void applyBrightness() {
      int delta;

      if (brightness != 0) {
         // Positive brightness moves the channel sum toward 765 by that percentage of the
         // remaining headroom; negative brightness moves it toward 0 by that percentage of the
         // sum. For example, grey 100,100,100 at 50 gets delta (765-300)·50/100 = 232, and each
         // channel rises by 77 to 177.
         int v = red + green + blue;
         if (brightness > 0) {
            delta = ((3*255 - v) * brightness) / 100;
         } else {
            delta = (v * brightness) / 100;
         }
         /* Adjust RGB values by adding delta */
         if ((red + green + blue + delta) > 3*255) {
            red = 255;
            green = 255;
            blue = 255;
         } else if ((red + green + blue + delta) < 0) {
            red = 0;
            green = 0;
            blue = 0;
         } else {
            // The sum change is split evenly. A channel pushed past a limit is clamped, and half
            // its excess, rounded toward zero, goes to each other channel, repeating until all
            // fit. For example, 250,100,100 at 50 gives delta 157 and 302,152,152; red is then
            // clamped and 23 goes to each, giving 255,175,175.
            int d = delta / 3;
            red += d;
            green += d;
            blue += d;
            if (d >= 0) {
               while (red > 255 || green > 255 || blue > 255) {
                  /* catch saturation */
                  if (green > 255) {
                     int e = (green - 0xff) / 2;
                     green = 0xff;
                     red += e;
                     blue += e;
                  }
                  if (red > 255) {
                     int e = (red - 0xff) / 2;
                     red = 0xff;
                     green += e;
                     blue += e;
                  }
                  if (blue > 255) {
                     int e = (blue - 0xff) / 2;
                     blue = 0xff;
                     green += e;
                     red += e;
                  }
               }
            } else {
               /* catch saturation */
               while (red < 0 || green < 0 || blue < 0) {
                  if (green < 0) {
                     int e = green / 2;
                     green = 0;
                     red += e;
                     blue += e;
                  }
                  if (red < 0) {
                     int e = red / 2;
                     red = 0;
                     green += e;
                     blue += e;
                  }
                  if (blue < 0) {
                     int e = blue / 2;
                     blue = 0;
                     green += e;
                     red += e;
                  }
               }
            }
         }
      }
   }

   private void applyContrast() {
      if (contrast != 0) {
         // Positive contrast pushes channels below 128 toward 0 and the rest toward 255 by the
         // given percentage of their distance; negative contrast pulls channels toward 128. For
         // example, red 200 at contrast 50 becomes 200 + 55·50/100 = 227.
         if (contrast > 0) {
            if (red < 0x80)
               red -= (red * contrast) / 100;
            else
               red += ((0xff - red) * contrast) / 100;
            if (green < 0x80)
               green -= (green * contrast) / 100;
            else
               green += ((0xff - green) * contrast) / 100;
            if (blue < 0x80)
               blue -= (blue * contrast) / 100;
            else
               blue += ((0xff - blue) * contrast) / 100;
         } else {
            red += ((red - 0x80) * contrast) / 100;
            green += ((green - 0x80) * contrast) / 100;
            blue += ((blue - 0x80) * contrast) / 100;
         }
      }
   }

   public final int recolor(int in_color) {
      int v, s, t;
      int rv, gv, bv;
      int in_bright;
      int rgbInt;
      int hsvInt;
      boolean useLuminosity;

      /* Split RGB value into components */
      red = (in_color >> 16) & 0xff;
      green = (in_color >> 8) & 0xff;
      blue = in_color & 0xff;

      /* If shadow and highlight colors are set, replace colors based on
       * the HSV value of the original pixel.
       */
      useLuminosity = shadowColor != -1 && highlightColor != -1;

      /* HSV-based substitution of shadow and highlight colors */
      if (useLuminosity) {
         hsvInt = rgbToHsv(((red << 16) & 0xff0000) |
                           ((green << 8) & 0xff00) |
                           (blue & 0xff));
         in_bright = (hsvInt >> 16) & 0xff;

         // rv starts as the shadow's value and gv as the highlight's, and the brighter of the two
         // marks the bright end. Pixels beyond either end take that color's hue, saturation and,
         // through rv, its value. Pixels in between keep their own value, take the hue of the
         // nearer end and get a saturation weighted by their distances to the ends.
         rv = (shadowColor >> 16) & 0xff;
         gv = (highlightColor >> 16) & 0xff;
         if (rv > gv) {
            if (in_bright >= rv) {
               /* use shadow color */
               s = (shadowColor >> 8) & 0xff;
               bv = shadowColor & 0xff;
            } else if (in_bright <= gv) {
               /* use highlight color */
               s = (highlightColor >> 8) & 0xff;
               bv = highlightColor & 0xff;
               rv = gv;
            } else if ((in_bright-gv) >  (rv-in_bright)) {
               /* match shadow color hue, interpolate saturation */
               bv = shadowColor & 0xff;
               s = (
                     ((highlightColor >> 8) & 0xff)*(rv-in_bright) +
                     ((shadowColor >> 8) & 0xff)*(in_bright-gv)
                    )/(rv-gv);
               rv = in_bright;
            } else {
               /* match highlight color hue, interpolate saturation */
               bv = highlightColor & 0xff;
               // With shadow value 200, highlight 100 and pixel value 150 the distances tie, so
               // this branch gives the highlight's hue and the plain average of the two
               // saturations. rv-gv cannot be 0 here because the pixel lies strictly between the
               // two.
               s = (
                     ((shadowColor >> 8) & 0xff)*(rv-in_bright) +
                     ((highlightColor >> 8) & 0xff)*(in_bright-gv)
                    )/(rv-gv);
               rv = in_bright;
            }
         } else {
            // When both values are equal, every pixel meets one of the first two tests, so the
            // interpolations below never divide by zero.
            if (in_bright >= gv) {
               /* use highlight color */
               s = (highlightColor >> 8) & 0xff;
               bv = highlightColor & 0xff;
               rv = gv;
            } else if (in_bright <= rv) {
               /* use shadow color */
               s = (shadowColor >> 8) & 0xff;
               bv = shadowColor & 0xff;
            } else if ((in_bright-rv) >  (gv-in_bright)) {
               /* match highlight color hue, interpolate saturation */
               bv = highlightColor & 0xff;
               s = (
                     ((shadowColor >> 8) & 0xff)*(gv-in_bright) +
                     ((highlightColor >> 8) & 0xff)*(in_bright-rv)
                    )/(gv-rv);
               rv = in_bright;
            } else {
               /* match shadow color hue, interpolate saturation */
               bv = shadowColor & 0xff;
               s = (
                     ((highlightColor >> 8) & 0xff)*(gv-in_bright) +
                     ((shadowColor >> 8) & 0xff)*(in_bright-rv)
                    )/(gv-rv);
               rv = in_bright;
            }
         }

         /* Calculate new RGB value for pixel */
         hsvInt = ((rv << 16) & 0xff0000) |
                  ((s << 8) & 0xff00) |
                  (bv & 0xff);
         // Repacked in rgbToHsv's layout (value, saturation, hue) before converting back to
         // channels.
         rgbInt = hsvToRgb(hsvInt);
         red = (rgbInt >> 16) & 0xff;
         green = (rgbInt >> 8) & 0xff;
         blue = rgbInt & 0xff;
      }

      /* Apply contrast and brightness adjustments */
      if (contrast >= 0) {
         // With non-negative contrast, brightness runs first and contrast second; negative
         // contrast runs before brightness.
         applyBrightness();
         applyContrast();
      } else {
         applyContrast();
         applyBrightness();
      }

      /* Calculate grayscale or threshold value */

      if (grayscale) {
         // Yields 16 for black and 235 for white: 220·255+128 = 56228, /256 = 219, +16 = 235.
         v = ((66*red + 129*green + 25*blue + 128)/256)+16; /* evaluate ITU-R BT.601 */
         if (threshold) {
            t = v > 125 ? 255 : 0;        /* threshold pixel @50% luminance */
            blue = t;
            green = t;
            red = t;
         } else {
            blue = v;
            green = v;
            red = v;
         }
      }

      /* Encode recolored pixel and return; the top byte comes from the low byte of the input */
      in_color = (in_color << 24) & 0xff000000;
      // Each channel is masked to its byte; recolorBuffer writes back only these three bytes, so
      // the top byte never reaches the buffer.
      in_color |= (red << 16) & 0xff0000;
      in_color |= (green << 8) & 0xff00;
      in_color |= blue & 0xff;
      return in_color;
   }

   public final void recolorBuffer(byte buffer[], int srcWidth, boolean alpha)
   {
      int    offset, ooffset;
      int    color;
      int    w = srcWidth;

      // With alpha each pixel takes four bytes, alpha first; without alpha it takes three. Only
      // one row of w pixels is processed, and a buffer too short for srcWidth is cut to the whole
      // pixels it holds, e.g. 10 bytes of RGB give 3 pixels.
      if (alpha) { /* If pixels have an alpha channel */
         if (buffer.length < (w << 2)) { /* If buffer is shorter than srcWidth pixels */
            w = buffer.length/4;
            Log.logPrintf(1,  "Recoloring buffer size mismatches srcWidth!\n");
         };
      }  else  { /* If pixels are RGB */
         if (buffer.length < (w*3)) { /* If buffer is shorter than srcWidth pixels */
            w = buffer.length/3;
            Log.logPrintf(1,  "Recoloring buffer size mismatches srcWidth!\n");
         };
      }

      /* Process each pixel */
      for (ooffset = 0, offset = 0; ooffset < w; ooffset++) {
         if (alpha) {
            // The alpha byte is passed over and left unchanged in the buffer.
            offset++; /* skip alpha channel byte */
         }

         /* Calculate color value for RGB */
         int ri = (buffer[offset++] << 16) & (0xff0000);
         // Java bytes are signed, so the mask removes sign extension: byte 0xff shifted by 16 is
         // 0xffff0000 before masking and 0xff0000 after.
         int gi = (buffer[offset++] << 8) & (0xff00);
         int bi = (buffer[offset++]) & (0xff);
         // offset now points just past the blue byte, which the write-back below relies on to
         // address offset-3..offset-1.
         color = ri | gi | bi;

         /* Apply threshold, grayscale, color and/or brightness/contrast adjustments */
         color = recolor(color);

         /* Replace recolored pixel in bitmap */
         buffer[offset-3] = (byte)(color >> 16);
         buffer[offset-2] = (byte)(color >> 8);
         buffer[offset-1] = (byte)(color);
      }
   }

   /**
    * The list is created on first use and duplicates are kept; once any effect is added,
    * hasAdjustments returns true.
    */
   public final void addEffect(LayoutStyle effect) {
      if (effects == null) {
          effects = new ArrayList();
          effects.add(effect);
      } else {
          effects.add(effect);
      }

   }
}
