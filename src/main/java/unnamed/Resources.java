/*
 * Holds one scope of a page or form's resources — fonts, XObjects, color spaces, patterns,
 * shadings and graphics states — and links to the enclosing scope through parent. Most getters
 * walk from this scope up the parent chain and take the first scope whose dictionary has a
 * matching entry. Indirect references are resolved through the PdfDocument and stored in its cache
 * under the reference key, so repeated requests return the same object.
 */
package unnamed;

final class Resources {
	/**
	 * These hold the first mapper of each kind seen by cacheColorSpace and are empty until it
	 * runs.
	 */
	private DefaultColorMapper	cachedSpace1;
	private Paint2				cachedSpace2;
	private Paint3				cachedSpace3;
	private final PdfDocument	objectCache;
	private FontSet	fonts;
	private PdfDictionary xObjects;
	private PdfDictionary colorSpaces;
	private PdfDictionary patterns;
	private PdfDictionary shadings;
	private PdfDictionary extGStates;
	/**
	 * Set when the XObject dictionary has 50 or more entries.
	 */
	private boolean hasManyXObjects;
	private final Resources parent;
	
	Resources(PdfDocument objectCache, PdfDictionary resources, Resources parent, BaseRenderer renderer, int fontDepth) {
		Object obj;
		
		this.objectCache = objectCache;
		this.fonts = null;
		this.xObjects = null;
		this.colorSpaces = null;
		this.patterns = null;
		this.shadings = null;
		this.extGStates = null;
		this.hasManyXObjects = false;
		
		if(resources != null) {
			if(renderer != null && fontDepth > 0) {
				renderer.setMaxDepth(3);
			}
			
			obj = resources.get("/Font");
			// Font is read with get rather than lookup, so a reference arrives unresolved here; it
			// is resolved for the FontSet and passed along with it. A direct dictionary gets a
			// null reference, and any other value leaves fonts null.
			if(obj instanceof PdfIntPairSource) {
				Object obj1 = this.objectCache.resolve((PdfIntPairSource)obj);
				if(obj1 instanceof PdfDictionary) {
					this.fonts = new FontSet(this.objectCache, (PdfIntPairSource)obj, (PdfDictionary)obj1, renderer, Math.min(3, fontDepth), fontDepth);
				}
			}
			else if(obj instanceof PdfDictionary) {
				this.fonts = new FontSet(this.objectCache, null, (PdfDictionary)obj, renderer, Math.min(3, fontDepth), fontDepth);
			}
			
			Object obj2 = resources.lookup("/XObject");
			if(obj2 instanceof PdfDictionary) {
				this.xObjects = (PdfDictionary)obj2;
				
				if(this.xObjects.size() >= 50) {
					this.hasManyXObjects = true;
				}
			}
			
			Object obj3 = resources.lookup("/ColorSpace");
			if(obj3 instanceof PdfDictionary) {
				this.colorSpaces = (PdfDictionary)obj3;
			}
			
			Object obj4 = resources.lookup("/Pattern");
			if(obj4 instanceof PdfDictionary) {
				this.patterns = (PdfDictionary)obj4;
			}
			
			Object obj5 = resources.lookup("/Shading");
			if(obj5 instanceof PdfDictionary) {
				this.shadings = (PdfDictionary)obj5;
			}
			
			Object obj6 = resources.lookup("/ExtGState");
			if(obj6 instanceof PdfDictionary) {
				this.extGStates = (PdfDictionary)obj6;
			}
		}
		
		this.parent = parent;
	}
	
	final FontProgram getFont(String s) {
		// Scopes without a font dictionary are skipped, and a scope whose FontSet lacks the tag
		// passes the search to its parent.
		for(Resources resources = this; resources != null; resources = resources.parent) {
			if(resources.fonts != null) {
				FontProgram font = resources.fonts.findFont(s);
				if(font != null) {
					return font;
				}
			}
		}
		
		Log2.error(-1, new StringBuilder().append("Unknown font tag '").append(s).append("'").toString());
		return null;
	}
	
	/**
	 * Only reference entries count: a direct value in a nearer scope is passed over and the search
	 * moves up. A cache hit skips resolve, and a miss is resolved and then cached.
	 */
	final Object getXObject(String s) {
		Object obj = null;
		
		for(Resources resources = this; resources != null; resources = resources.parent) {
			if(resources.xObjects != null) {
				obj = resources.xObjects.get(s);
				if(obj instanceof PdfIntPairSource) {
					PdfIntPairSource pdfint = (PdfIntPairSource)obj;
					Object obj1 = this.objectCache.getCached(pdfint.getKey());
					
					if(obj1 != null) {
						return obj1;
					}
					
					obj1 = this.objectCache.resolve(pdfint);
					this.objectCache.putCached(pdfint.getKey(), obj1);
					return obj1;
				}
			}
		}
		
		Log2.error(-1, new StringBuilder().append("XObject '").append(s).append("' is unknown").toString());
		return null;
	}
	
	/**
	 * Returns the first non-null raw entry unchanged, so a reference comes back unresolved and
	 * nothing is cached.
	 */
	final Object lookupXObject(String s) {
		Object obj = null;
		
		for(Resources resources = this; resources != null; resources = resources.parent) {
			if(resources.xObjects != null) {
				obj = resources.xObjects.get(s);
				if(obj != null) {
					return obj;
				}
			}
		}
		
		Log2.error(-1, new StringBuilder().append("XObject '").append(s).append("' is unknown").toString());
		return null;
	}
	
	/**
	 * Unlike the other getters, a missing name returns null without logging.
	 */
	final Object getColorSpace(String s) {
		Object obj = null;
		
		for(Resources resources = this; resources != null; resources = resources.parent) {
			if(resources.colorSpaces != null) {
				obj = resources.colorSpaces.get(s);
				if(obj != null) {
					return obj;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * The loop consults res only for its colorSpaces null check, so the result is always the
	 * mapper for pdfint's key. It is cached only when some scope in the chain has a color space
	 * dictionary; otherwise it is built by the fallback below and not cached.
	 */
	final ColorMapper resolveColorSpace(PdfIntPairSource pdfint) {
		ColorMapper colormapper = null;
		
		for(Resources res = this; res != null; res = res.parent) {
			if(res.colorSpaces != null) {
				colormapper = (ColorMapper)this.objectCache.getCached(pdfint.getKey());
				if(colormapper == null) {
					colormapper = ColorMapper.create(this.objectCache.resolve(pdfint));
					if(colormapper != null) {
						this.objectCache.putCached(pdfint.getKey(), colormapper);
					}
				}
				
				if(colormapper != null) {
					return colormapper;
				}
			}
		}
		
		if(colormapper == null) {
			colormapper = ColorMapper.create(this.objectCache.resolve(pdfint));
		}
		
		return colormapper;
	}
	
	/**
	 * Results that are null, or of any kind other than the three tracked ones, are returned as
	 * created without being stored.
	 */
	final ColorMapper cacheColorSpace(Object obj) {
		ColorMapper colormapper = ColorMapper.create(obj);
		
		// Keep one shared instance per kind of color space
		if(colormapper instanceof DefaultColorMapper) {
			if(this.cachedSpace1 == null) {
				this.cachedSpace1 = (DefaultColorMapper)colormapper;
			}
			else {
				colormapper = this.cachedSpace1;
			}
		}
		else if(colormapper instanceof Paint2) {
			if(this.cachedSpace2 == null) {
				this.cachedSpace2 = (Paint2)colormapper;
			}
			else {
				colormapper = this.cachedSpace2;
			}
		}
		else if(colormapper instanceof Paint3) {
			if(this.cachedSpace3 == null) {
				this.cachedSpace3 = (Paint3)colormapper;
			}
			else {
				colormapper = this.cachedSpace3;
			}
		}
		
		return colormapper;
	}
	
	/**
	 * The first non-null entry ends the search even if ShadingPattern.fromObject then yields null;
	 * parents are not tried.
	 */
	final ShadingPattern getPattern(String s) {
		Object obj = null;
		
		for(Resources resources = this; resources != null; resources = resources.parent) {
			if(resources.patterns != null) {
				obj = resources.patterns.lookup(s);
				if(obj != null) {
					return ShadingPattern.fromObject(obj);
				}
			}
		}
		
		Log2.error(-1, new StringBuilder().append("Unknown pattern '").append(s).append("'").toString());
		return null;
	}
	
	/**
	 * As with patterns, the first matching entry decides, and Shading.create may still return null
	 * for it.
	 */
	final Shading getShading(String s) {
		Object obj = null;
		
		for(Resources resources = this; resources != null; resources = resources.parent) {
			if(resources.shadings != null) {
				obj = resources.shadings.lookup(s);
				if(obj != null) {
					return Shading.create(obj);
				}
			}
		}
		
		Log2.error(-1, new StringBuilder().append("Unknown shading '").append(s).append("'").toString());
		return null;
	}
	
	/**
	 * The search stops at the nearest scope that has any ExtGState dictionary, even if the name is
	 * missing there. In that case the result is null with no log; for example, a child dictionary
	 * lacking "/GS1" hides a parent's "/GS1". A direct value is returned unresolved and uncached.
	 */
	final Object getExtGState(String s) {
		Object obj = null;
		Object obj1 = null;
		
		Resources resources = this;
		while(resources != null) {
			if(resources.extGStates != null) {
				obj1 = resources.extGStates.get(s);
				if(obj1 instanceof PdfIntPairSource) {
					PdfIntPairSource pdfint = (PdfIntPairSource)obj1;
					Object obj2 = this.objectCache.getCached(pdfint.getKey());
					
					if(obj2 == null) {
						obj2 = this.objectCache.resolve(pdfint);
						this.objectCache.putCached(pdfint.getKey(), obj2);
					}
					
					return obj2;
				}
				
				obj = obj1;
				break;
			}
			else {
				resources = resources.parent;
			}
		}
		
		if(resources == null) {
			Log2.error(-1, new StringBuilder().append("ExtGState '").append(s).append("' is unknown").toString());
			return null;
		}
		
		return obj;
	}
	
	final Resources getParent() {
		return this.parent;
	}
}
