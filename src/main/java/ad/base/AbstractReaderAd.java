/*
 * Abstract ad type that adds no members to NovelModel.
 */
package ad.base;

import novel.reader.NovelModel;

public abstract class AbstractReaderAd extends NovelModel {
}
