package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Keeps one ColorListHandler from child 1288, and a second one overwrites the first. Child 1522 is
 * taken without being kept.
 */
public final class SingleChildHandler extends ElementBase {
	public SingleChildHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void reportAttachError(final int $ns, final ElementId $ci, final ElementHandler $e) {
		switch ($ns) {
            case 28:
                switch ($ci.getId()) {
                    case 1522:
                        return;
                    case 1288:
                        child = (ColorListHandler) $e;
                        return;
                }
                break;
		}
		super.reportAttachError(
			$ns, $ci, $e
		);
	}

	// member(s)
	public ColorListHandler child;
}
