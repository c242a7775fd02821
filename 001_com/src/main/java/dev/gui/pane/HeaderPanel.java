/*
 * Draws a header strip with a bold title above a plain subtitle, over a gradient background chosen
 * by the style value. paint looks up the background colour in UIManager under colorKey. With no
 * colour found, it skips the gradient and only the labels are drawn, because the panel is
 * non-opaque. Title, subtitle and icon accessors forward to the two labels.
 */
package dev.gui.pane;

import dev.gui.GradientPaints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class HeaderPanel extends JPanel
{

/**
 * Each style value picks one GradientPaints factory in paint; any other value paints no
 * background.
 */
public static final int STYLE_1=1;
public static final int STYLE_2=2;
public static final int STYLE_3=3;

public HeaderPanel()
  {
  try
    {
    initLayout();
    }
    catch (Exception e)
    {
    e.printStackTrace();
    }
  }

/**
 * The preferred size doubles as the minimum, so layouts never shrink the header below its natural
 * size.
 */
public Dimension getMinimumSize()
  {
  return getPreferredSize();
  }

protected int style=STYLE_1;

public int getStyle()
  {
  return style;
  }

public void setStyle(int style)
  {
  // Repaints only when the value actually changes and the panel is on screen; otherwise the next
  // normal paint picks up the new style.
  if (this.style!=style)
    {
    this.style=style;
    if (this.isShowing())
      {
      repaint();
      }
    }
  }

/**
 * Fills the background before super.paint so the labels draw on top, and restores the previous
 * Paint afterwards, though the rendering hints stay set. For example, a 200×40 panel gets a fill
 * 198 wide and 38 high starting at (0,1).
 */
public void paint(Graphics g)
  {
  Color color=UIManager.getColor(colorKey);
  if (color!=null)
    {
    Graphics2D g2d=(Graphics2D) g;
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);           
    Paint paint=g2d.getPaint();
    Rectangle bounds=this.getBounds();
    if (style==STYLE_1)
      {      
      g2d.setPaint(GradientPaints.createComponentPaint(this, color, bounds.getSize()));
      g2d.fill(new Rectangle(0,1,bounds.width-2,bounds.height - 2));      
      }      
    if (style==STYLE_3)
      {      
      g2d.setPaint(GradientPaints.createAlternateGradientPaint(color, bounds.getSize()));
      g2d.fill(new Rectangle(0,1,bounds.width-2,bounds.height - 2));      
      }      
    if (style==STYLE_2)
      {      
      g2d.setPaint(GradientPaints.createGradientPaint(color,bounds.getSize()));
      g2d.fill(new Rectangle(0,1,bounds.width-2,bounds.height - 2));
      }
    g2d.setPaint(paint);
    }  
  super.paint(g);
  }

public boolean isSubtitleVisible()
  {
  return subtitleLabel.isVisible();
  }

public void setSubtitleVisible(boolean visible)
  {
  subtitleLabel.setVisible(visible);
  }

public String getSubtitle()
  {
  return subtitleLabel.getText();
  }

public void setSubtitle(String text)
  {
  subtitleLabel.setText(text);
  }

public String getTitle()
  {
  return titleLabel.getText();
  }

public void setTitle(String text)
  {
  titleLabel.setText(text);
  }

public Icon getTitleIcon()
  {
  return titleLabel.getIcon();
  }

public void setTitleIcon(Icon icon)
  {
  titleLabel.setIcon(icon);
  }

/**
 * Every font assigned, including ones from look-and-feel updates, is turned bold and two points
 * larger; 12 pt becomes 14 pt bold. Wrapping it in FontUIResource marks it as a UI default, so a
 * later look-and-feel change may replace it.
 */
JLabel titleLabel = new JLabel()
  {
  public void setFont(Font font)
    {
    super.setFont(new FontUIResource(font.deriveFont(Font.BOLD, font.getSize() + 2)));
    }
  };
/**
 * Forces a plain face on any assigned font, keeping its size.
 */
JLabel subtitleLabel = new JLabel()
  {
  public void setFont(Font font)
    {
    super.setFont(new FontUIResource(font.deriveFont(Font.PLAIN)));
    }
  };

String titleText;
String subtitleText;
GridBagLayout layout = new GridBagLayout();


public static boolean layoutFlag=false;

/**
 * The UIManager key that paint reads the background colour from.
 */
private static final String colorKey=decode("");

// unmasks a string constant with a five-value XOR key
private static String decode(String s)
  {
  char[] chars=s.toCharArray();
  for (int i=0;i<chars.length;i++)
    {
    int key;
    // Position modulo 5 selects the key; for example, index 6 gives 6 % 5 = 1 and key 107.
    switch (i%5)
      {
      case 0:
        key=55;
        break;
      case 1:
        key=107;
        break;
      case 2:
        key=52;
        break;
      case 3:
        key=57;
        break;
      default:
        key=100;
        break;
      }
    chars[i]=(char) (chars[i]^key);
    }
  return new String(chars).intern();
  }

/**
 * Stacks the title in row 0 and the subtitle in row 1, both stretching horizontally. The insets
 * leave 5 pixels at the outer edges and no gap between the two labels.
 */
private void initLayout() throws Exception
  {
  this.setOpaque(false);
  this.setLayout(new GridBagLayout());
  this.setMinimumSize(new Dimension(0, 0));
  this.add(titleLabel, new GridBagConstraints(0,  0,  1,  1, 100.0, 0.0  ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  this.add(subtitleLabel, new GridBagConstraints(0,  1,  1,  1, 100.0, 0.0  ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
  }
}
