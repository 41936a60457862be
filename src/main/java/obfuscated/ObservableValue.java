package obfuscated;

import androidx.lifecycle.LiveData;

/**
 * Both overrides pass the value to the inherited method unchanged.
 */
public class ObservableValue<T>
  extends LiveData<T>
{
  @Override
  public void j(T value)
  {
    super.j(value);
  }
  
  @Override
  public void l(T value)
  {
    super.l(value);
  }
}
