package unnamed;

import java.io.IOException;

public class IntSize
implements Persistable
{
public int width;
public int height;

public
IntSize()
{
}
/**
 * Creates an <code>IntSize</code> using the specified values.
 * 
 * @param width to assign
 * @param height to assign
 */
public
IntSize ( int width , int height )
{
this.width = width;
this.height = height;
}

/**
 * Creates a copy of another <code>IntSize</code>, or an empty size if it is <code>null</code>.
 * 
 * @param source to copy
 */
public
IntSize(IntSize source)
{
if ( source == null )
{
this.width = 0;
this.height = 0;
}
else
{
this.width = source.width;
this.height = source.height;
}
}


/**
 * The product is an int and wraps on overflow, e.g. 65536 by 65536 gives 0.
 */
public final int area()
{
return this.width * this.height;
}
@Override
public final void writeTo ( EndianDataOutput output )
throws IOException
{
// readFrom checks this tag and version 1, so changing either makes data written earlier
// unreadable.
Persister.writeIntPair ( 1397316165 , 1 , output );
output.writeInt ( this.width );
output.writeInt ( this.height );
}

@Override
public final void readFrom ( EndianDataInput input )
throws IOException
{
Persister.VersionTag versionTag = Persister.readIntPair ( input );
if ( versionTag.tag != 1397316165 )
{
LogFacade.info ( "Version tag missmatch" );
throw new IOException();
}
// Only version 1 can be read; a new field layout needs its own case here.
switch ( versionTag.version )
{
case 1:
this.readFields ( input );
return;
default:
{
final String message =
new StringBuilder()
.append ( "Cannot restore version: ")
.append ( Integer.toString ( 1397316165 ) )
.append ( "_" )
.append ( Integer.toString ( versionTag.version ) )
.toString();
LogFacade.info ( message );
throw new IOException();
}
}
}

private final void readFields ( EndianDataInput input )
throws IOException
{
// Fields are read in the order writeTo writes them: width, then height.
this.width = input.readInt();
this.height = input.readInt();
}

@Override
public final String getTypeName()
{
return "C98F40FA-2C8B-4601-B464-239C8C506E30";
}
}
