/*
 * Collects a named set of font names, alternate names and type bytes, each kept in insertion order
 * without duplicates. Each list is created on first add and exposed as an array that is built on
 * demand and cached. Every add that changes a list clears the matching cached array, so the next
 * getter rebuilds it. The copying constructor duplicates the lists but not the cached arrays.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NameSet {
	private List<String> nameList;
	private List<String> altNameList;
	
	private List<Byte> byteList;
	
	private String[] namesArray;
	private String[] altNamesArray;
	private Byte[] bytesArray;

	private final String name;

	public NameSet( final String name ) {

		this.name = name;
	}

	/**
	 * Each list is copied into a new ArrayList, so later adds to either set leave the other
	 * unchanged.
	 */
	public NameSet( final String fontSetName, final NameSet original ) {
		this( fontSetName );
		if ( original.nameList != null ) {
			this.nameList = new ArrayList<String>( original.nameList );
		}
		if ( original.altNameList != null ) {
			this.altNameList = new ArrayList<String>( original.altNameList );
		}
		if ( original.byteList != null ) {
			this.byteList = new ArrayList<Byte>( original.byteList );
		}
	}

	/**
	 * Type bytes are shared by names and alternate names, so each type is recorded once however
	 * many names carry it.
	 */
	private void addByte( final Byte type ) {

		if ( byteList == null ) {
			byteList = new ArrayList<Byte>();
		}
		if ( !byteList.contains( type ) ) {
			byteList.add( type );
			bytesArray = null; // reset
		}
	}

	/**
	 * The type is recorded even when the name is already present.
	 */
	public final void addName( final String val, final byte type ) {

		if ( nameList == null ) {
			nameList = new ArrayList<String>();
		}
		if ( !nameList.contains( val ) ) {
			nameList.add( val );
			namesArray = null; // reset
		}
		addByte( Byte.valueOf(type) );
	}

	/**
	 * Alternate names are not merged. The other set must have both names and types, since its
	 * lists are read without null checks.
	 */
	public final void mergeFrom( final NameSet that ) {

		if ( nameList == null ) {
			nameList = new ArrayList<String>();
		}

		for ( final String name : that.nameList ) {
			if ( !nameList.contains( name ) ) {
				nameList.add( name );
				namesArray = null; // reset
			}
		}
		for ( final Byte type : that.byteList ) {
			addByte( type );
		}
	}

	/**
	 * The table must hold at least five non-null entries; any after the fifth are ignored.
	 */
	public final void addFromTable( final TypedName[] table ) {

		if ( nameList == null ) {
			nameList = new ArrayList<String>();
		}

		// Only the first five entries are taken.
		for ( int i = 0; i < 5; i++ ) {

			final TypedName item = table[ i ];
			
			if ( !nameList.contains( item.name ) ) {
				nameList.add( item.name );

				namesArray = null; // reset
			}
			addByte( Byte.valueOf(item.type) );
		}
	}

	public final void addAltName( final String name, final byte type ) {

		if ( altNameList == null ) {
			altNameList = new ArrayList<String>();
		}
		if ( !altNameList.contains( name ) ) {
			altNameList.add( name );
			altNamesArray = null; // reset
		}
		addByte( Byte.valueOf(type) );
	}

	public final String getName() {

		return name;
	}

	// These arrays are cached until the lists change.
	public final String[] getNamesArray() {

		// A missing or empty list leaves the array null, so a set with no addName calls returns
		// null rather than an empty array.
		if ( namesArray == null ) {
			if ( nameList != null && nameList.size() > 0 ) {
				namesArray = nameList.toArray( new String[ nameList.size() ] );
			}
		}

		return namesArray;
	}

	public final String[] getAltNamesArray() {

		if ( altNamesArray == null ) {
			if ( altNameList != null && altNameList.size() > 0 ) {
				altNamesArray = altNameList.toArray( new String[ altNameList.size() ] );
			}
		}

		return altNamesArray;
	}

	public final Byte[] getBytesArray() {

		if ( bytesArray == null ) {
			if ( byteList != null && byteList.size() > 0 ) {
				bytesArray = byteList.toArray( new Byte[ byteList.size() ] );
			}
		}

		return bytesArray;
	}

}
