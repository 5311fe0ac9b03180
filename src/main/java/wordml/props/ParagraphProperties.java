/*
 * Gathers the children of a properties element by code. createChild picks a special handler for
 * four codes (a MathChildCollector for 1598 in namespace 16, and GroupListHandler,
 * NestedContainerElement or IgnoringSubelement for 794, 1939 and 2209 in namespace 35), and
 * reportAttachError routes each finished handler to its place. Both lists are made on first add,
 * so they stay null when no matching child arrives. Codes not listed in either switch fall through
 * to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import app.convert.math.MathChildCollector;

/**
 * Sorts attached children into four places: one grid field, one table properties field, a
 * general child list and a list of IdElement parts.
 */
public final class ParagraphProperties extends ElementBase
{
	/**
	 * Holds the last handler attached with code 2202; the cast requires it to be a
	 * ParagraphMarkProperties.
	 */
	public ParagraphMarkProperties grid;
	/**
	 * General children in attach order, mixing both namespaces; null until the first add.
	 */
	public List<ElementBase> children;
	public IgnoringSubelement tableProps;
	/**
	 * Parts in attach order; null until the first part arrives.
	 */
	private List<IdElement> parts;

	public ParagraphProperties( int nsId, ElementId elemId )
	{
		super( nsId, elemId );
	}

	/**
	 * Creating the list lazily keeps children null for an element with no such children, so
	 * readers must null-check before iterating.
	 */
	private void
	addChild( ElementBase n )
	{
		if( this.children == null ) {
			this.children = new ArrayList<ElementBase>();
		}
		
		this.children.add( n );
	}

	private void
	addPart( IdElement n )
	{
		if( this.parts == null ) {
			this.parts = new ArrayList<IdElement>();
		}
		
		this.parts.add( n );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		if( nsId == 16 ) {
			switch( elemId.getCode() ) {
				// Both 1598 and 1599 go to the general list, but only 1598 gets a
				// MathChildCollector from createChild; 1599 uses whatever ElementBase creates.
				case 1598:
				{
					addChild( (ElementBase)handler );
					return;
				}
				case 1599:
				{
					addChild( (ElementBase)handler );
					return;
				}
			}
		}
		
		if( nsId == 35 ) {
			switch( elemId.getCode() ) {
				// Codes routed to addPart must arrive as IdElement handlers, or the cast throws
				// ClassCastException.
				case 532:
				case 533:
				case 717:
				case 718:
				{
					addPart( (IdElement)handler );
					return;
				}
				// The GroupListHandler built by createChild for 794 lands in children, as does the
				// NestedContainerElement for 1939.
				case 794:
				{
					addChild( (ElementBase)handler );
					return;
				}
				case 795:
				case 796:
				case 797:
				case 798:
				case 799:
				case 800:
				case 801:
				case 802:
				{
					addPart( (IdElement)handler );
					return;
				}
				case 861:
				case 1294:
				case 1511:
				{
					addChild( (ElementBase)handler );
					return;
				}
				case 1512:
				case 1513:
				{
					addPart( (IdElement)handler );
					return;
				}
				case 1514:
				{
					addChild( (ElementBase)handler );
					return;
				}
				case 1515:
				case 1516:
				{
					addPart( (IdElement)handler );
					return;
				}
				case 1678:
				case 1679:
				case 1759:
				case 1939:
				{
					addChild( (ElementBase)handler );
					return;
				}
				case 2202:
				{
					this.grid = (ParagraphMarkProperties)handler;
					return;
				}
				// The IgnoringSubelement built by createChild for 2209 is kept here; a repeated
				// 2209 replaces it.
				case 2209:
				{
					this.tableProps = (IgnoringSubelement)handler;
					return;
				}
				case 2276:
				{
					addChild( (ElementBase)handler );
					return;
				}
			}
		}
		
		super.reportAttachError( nsId, elemId, handler );
	}

	@Override
	public final
	ElementHandler createChild( int nsId, ElementId elemId )
	{
		if( nsId == 16 ) {
			switch( elemId.getCode() ) {
				case 1598:
				{
					return new MathChildCollector( nsId, elemId );
				}
			}
		}
		
		if( nsId == 35 ) {
			switch( elemId.getCode() ) {
				case 794:
				{
					return new GroupListHandler( nsId, elemId );
				}
				case 1939:
				{
					return new NestedContainerElement( nsId, elemId );
				}
				case 2209:
				{
					return new IgnoringSubelement( nsId, elemId );
				}
			}
		}
		
		return super.createChild( nsId, elemId );
	}
}
