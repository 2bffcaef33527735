/*
 * Writes a Podcast into an Android Parcel and rebuilds it with Parceler's identity-key scheme, so
 * an instance referenced twice is written once and read back as one object. Values go in this
 * order: identity key, website, subjects, description, episodesCount, id, title, logoUrl,
 * lastModifiedEpisode, slug. read must consume them in exactly this order. Values that may be null
 * are preceded by an int marker.
 */
package il.co.calteto.rlive.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Podcast$$Parcelable implements Parcelable, ParcelWrapper<Podcast> {
    private Podcast podcast;

    public Podcast$$Parcelable(Podcast podcast) {
        this.podcast = podcast;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(podcast, parcel, flags, new IdentityCollection());
    }

    public static void write(Podcast podcast, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(podcast);
        // -1 from getKey means the podcast has not been written in this pass; otherwise only its
        // key is written.
        if(identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(podcast));
            parcel.writeString(podcast.website);
            // A null list is written as the count -1; otherwise the size is followed by one entry
            // per element. Each entry is -1 for a null element, or 1 followed by the long.
            // Example: [5, null] writes 2, 1, 5L, -1.
            if(podcast.subjects == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(podcast.subjects.size());
                Iterator<java.lang.Long> iterator = podcast.subjects.iterator();

                while(iterator.hasNext()) {
                    Long subject = iterator.next();
                    if(subject == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeLong((subject).longValue());
                    }

                }

            }

            parcel.writeString(podcast.description);
            parcel.writeInt(podcast.episodesCount);
            parcel.writeLong(podcast.id);
            parcel.writeString(podcast.title);
            parcel.writeString(podcast.logoUrl);
            // The boxed Long is written as 1 plus its value, or as -1 alone when null.
            if(podcast.lastModifiedEpisode == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong((podcast.lastModifiedEpisode).longValue());
            }

            parcel.writeString(podcast.slug);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Podcast getParcel() {
        return podcast;
    }

    /**
     * Each top-level read starts with a fresh IdentityCollection, so key sharing spans only one
     * parcel.
     */
    public static final Creator<Podcast$$Parcelable> CREATOR = new Creator<Podcast$$Parcelable>() {
        @Override
        public Podcast$$Parcelable createFromParcel(Parcel parcel) {
            return new il.co.calteto.rlive.models.Podcast$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Podcast$$Parcelable[] newArray(int size) {
            return new il.co.calteto.rlive.models.Podcast$$Parcelable[size];
        }
    };

    public static Podcast read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity)) {
            // A reserved key belongs to a podcast still being filled in, so the read stops rather
            // than return a partial object.
            if(identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return identityMap.get(identity);
            }
        } else {
            // The new Podcast sits under a reserved key while its fields are read; the parcel's
            // own key is bound to it only at the end.
            int reservedIdentity = identityMap.reserve();
            il.co.calteto.rlive.models.Podcast podcast = new il.co.calteto.rlive.models.Podcast();
            identityMap.put(reservedIdentity, podcast);
            podcast.website = parcel.readString();
            int subjectCount = parcel.readInt();
            ArrayList<java.lang.Long> subjects;
            // Any negative count restores a null list; zero gives an empty list, not null.
            if(subjectCount < 0) {
                subjects = null;
            } else {
                subjects = new ArrayList<java.lang.Long>(subjectCount);
                for(int i = 0; i < subjectCount; ++i) {
                    // A negative marker stands for a null element with no long after it; any other
                    // marker is followed by the value. Reading 2, 1, 5L, -1 gives [5, null].
                    int subjectFlag = parcel.readInt();
                    Long subject;
                    if(subjectFlag < 0) {
                        subject = null;
                    } else {
                        subject = parcel.readLong();
                    }

                    if(subjectFlag < 0) {
                        subjects.add(null);
                    } else {
                        subjects.add(Long.valueOf((subject).longValue()));
                    }

                }

            }

            podcast.subjects = subjects;
            podcast.description = parcel.readString();
            podcast.episodesCount = parcel.readInt();
            podcast.id = parcel.readLong();
            podcast.title = parcel.readString();
            podcast.logoUrl = parcel.readString();
            // The same marker rule as for subjects elements: a negative marker means null and no
            // long follows it.
            int lastModifiedFlag = parcel.readInt();
            Long lastModified;
            if(lastModifiedFlag < 0) {
                lastModified = null;
            } else {
                lastModified = parcel.readLong();
            }

            if(lastModifiedFlag < 0) {
                podcast.lastModifiedEpisode = null;
            } else {
                podcast.lastModifiedEpisode = Long.valueOf((lastModified).longValue());
            }

            podcast.slug = parcel.readString();
            identityMap.put(identity, podcast);
            return podcast;
        }
    }
}
