/*
 * Makes LiveData's protected setValue and postValue public, so any holder can publish values.
 */
package obfuscated;

import androidx.lifecycle.LiveData;

public class ObservableValue<T>
  extends LiveData<T>
{
  @Override
  public void postValue(T value)
  {
    super.postValue(value);
  }
  
  @Override
  public void setValue(T value)
  {
    super.setValue(value);
  }
}
