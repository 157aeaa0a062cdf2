/*
 * Shows how exceptions flow through try/catch/finally. A division by zero is caught and rethrown
 * as a plain Exception that carries its text. The finally block prints "test1" first, and main
 * then catches the rethrown exception and prints it after "test4: ".
 */
package net.evletor.test;

public class TestTryFinally
{
    private void testTryFinally() throws Exception
    {
        try
        {
            int i = 1/0;
        }
        catch(Exception ex)
        {
            throw new Exception(ex.toString());
        }
        finally
        {
            // These inner catches run only if printing itself throws; the ArithmeticException from
            // the division never reaches them.
            try
            {
                System.out.print("test1");
            }
            catch(ArithmeticException aex)
            {
                System.out.println("test2: " + aex.toString());
            }
            catch(Exception ex)
            {
                System.out.println("test3: " + ex.toString());
            }
            
        }
    }
    
    public static void main(String[] args)
    {
        try
        {
            new TestTryFinally().testTryFinally();
        }
        catch(Exception ex)
        {
            System.out.println("test4: " + ex.toString());
        }
    }
}
