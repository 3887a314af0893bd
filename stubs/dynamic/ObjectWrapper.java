// Stand-in for the Play services object wrapper interface (an object carried behind a binder).
package dynamic;

import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
}
