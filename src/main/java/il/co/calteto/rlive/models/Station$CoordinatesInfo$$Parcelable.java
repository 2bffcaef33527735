/*
 * Writes a Station.CoordinatesInfo into a Parcel and rebuilds it, with each nullable Double
 * written as a presence flag plus its value. Station's parcel code calls the static read and write
 * with its own IdentityCollection. A coordinates object shared by several stations in one parcel
 * is therefore written once and afterwards referenced by its identity int.
 */
package il.co.calteto.rlive.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Station$CoordinatesInfo$$Parcelable implements Parcelable, ParcelWrapper<Station.CoordinatesInfo> {

  private Station.CoordinatesInfo coordinatesInfo;

  public Station$CoordinatesInfo$$Parcelable(Station.CoordinatesInfo coordinatesInfo) {
    this.coordinatesInfo = coordinatesInfo;
  }

  @SuppressWarnings("unchecked")
  public static final Creator<Station$CoordinatesInfo$$Parcelable> CREATOR = new Creator<Station$CoordinatesInfo$$Parcelable>() {
    @Override
    public Station$CoordinatesInfo$$Parcelable createFromParcel(Parcel parcel) {
      return new Station$CoordinatesInfo$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Station$CoordinatesInfo$$Parcelable[] newArray(int size) {
      return new Station$CoordinatesInfo$$Parcelable[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each top-level write starts a fresh IdentityCollection, so shared instances are recognised only
    // within one parcel.
    write(coordinatesInfo, parcel, flags, new IdentityCollection());
  }

  public static Station.CoordinatesInfo read(Parcel parcel, IdentityCollection identityMap) {
    // The first int is an identity: a known one returns the instance built earlier, and a
    // still-reserved one means a loop and throws.
    int id = parcel.readInt();
    if (identityMap.containsKey(id)) {
      if (identityMap.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(id);
    }

    int key = identityMap.reserve();
    Station.CoordinatesInfo coordinatesInfo = new Station.CoordinatesInfo();
    identityMap.put(key, coordinatesInfo);
    // Latitude then longitude, matching write: a negative flag gives null, otherwise the next
    // double is the value.
    coordinatesInfo.latitude = parcel.readInt() < 0 ? null : parcel.readDouble();
    coordinatesInfo.longitude = parcel.readInt() < 0 ? null : parcel.readDouble();
    identityMap.put(id, coordinatesInfo);
    return coordinatesInfo;
  }

  public static void write(Station.CoordinatesInfo coordinatesInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an instance not yet written in this parcel; put then assigns its new
    // identity, which is written ahead of the fields.
    int id = identityMap.getKey(coordinatesInfo);
    if (id != -1) {
      parcel.writeInt(id);
    } else {
      parcel.writeInt(identityMap.put(coordinatesInfo));
      // Example: latitude 32.1 and longitude null are written as 1, 32.1, -1 after the identity
      // int.
      if (coordinatesInfo.latitude == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(coordinatesInfo.latitude);
      }
      if (coordinatesInfo.longitude == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(coordinatesInfo.longitude);
      }
    }
  }

  @Override
  public Station.CoordinatesInfo getParcel() {
    return coordinatesInfo;
  }
}
