package unnamed;

/**
 * A holder of a PathContainer.
 */
public
interface PathHolder
{

/**
 * Sets the contents of this holder.
 * 
 * @param contents to set
 */
void setContents(PathContainer contents);
/**
 * Obtains the contents of this holder.
 * 
 * @return the contents
 */
PathContainer getContents();

}
