/*
 * Checked exception that passes only a message string to its superclass.
 */
package app.appset;

final class AppSetException extends Exception 
{
    public AppSetException(String message) 
    {
        super(message);
    }
}
