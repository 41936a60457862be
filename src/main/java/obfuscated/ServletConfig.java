package obfuscated;

import java.util.Enumeration;
import javax.servlet.ServletContext;

/**************************************************************************/
/**
 * A servlet configuration object used by a servlet container
 * used to pass information to a servlet during initialization.
 */
/**************************************************************************/

public interface ServletConfig {

   /**
    * Returns the name of this servlet instance.
    * @return  the name of this servlet instance
    */
  public String getServletName();

  /**
    * Returns the context object associated with this servlet.
    * @return  the object containing 
    * the context information associated with this servlet.
    */
  public ServletContext getServletContext();

  /**
    * Gets the value of a named intialization parameter name.
    * @param  name  the name of the initialization parameter
    * @return  the value of the named initialization parameter
    */
  public String getInitParameter(String name);

  /**
    * Returns the names of all the initialization parameters
    * of the servlet.
    * @return  an Enumeration object for getting
    * all the initialization parameter names for the servlet
    */
  public Enumeration getInitParameterNames();

}
