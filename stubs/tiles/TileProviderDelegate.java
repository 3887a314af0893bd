// Stand-in for the Maps SDK tile provider binder interface.
package tiles;

import android.os.IInterface;

public interface TileProviderDelegate extends IInterface {
}
