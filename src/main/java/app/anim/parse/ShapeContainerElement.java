/*
 * Gathers a shape's parts as children attach. Four ids in namespace 24 are cast and stored in
 * blipFill, shapeStyle, shapeProps and nonVisualProps, and a fifth is accepted without storage.
 * createChild supplies a ModHandler only for that fifth id, so the four stored children come from
 * the base class's createChild.
 */
package app.anim.parse;

import app.docx.drawingml.BlipFill;
import app.docx.drawingml.PictureEffects;
import app.docx.drawingml.ShapeProperties;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeContainerElement extends ElementBase
{

  /**
   * Each field is null until its child attaches. The cast in reportAttachError fixes the type each
   * id must have.
   */
  public BlipFill blipFill;
  public ChildContainerElement nonVisualProps;
  public ShapeProperties shapeProps;
  public PictureEffects shapeStyle;

  public ShapeContainerElement(int ns, ElementId name)
  {
    super(ns, name);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
      if (ns == 24) {
          switch (name.getId()) {

              case 514:
                blipFill = (BlipFill)_child;
                return;

              case 2125:
                shapeStyle = (PictureEffects)_child;
                return;

              case 2065:
                shapeProps = (ShapeProperties)_child;
                return;

              case 1594:
                nonVisualProps = (ChildContainerElement)_child;
                return;

              case 1036:
                return;
          }
      }
    super.reportAttachError(ns, name, _child);
  }

  @Override
  public final ElementHandler createChild(int ns, ElementId name)
  {
    if (ns == 24) {
        switch (name.getId()) {

          case 1036:
                return new ModHandler(ns, name);
          }
    }
    return super.createChild(ns, name);
  }
}
