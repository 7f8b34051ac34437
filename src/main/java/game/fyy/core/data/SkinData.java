/*
 * Mutable record for one ball or player skin entry; BaseItem reads its id, skinId and target.
 */
package game.fyy.core.data;

public class SkinData
{
    public int id;

    public SkinType skinType;
    public int skinId;
    public String description = "";

    public int cost;
    public int method;
    public int target;

    public String contact_ani;

    public enum SkinType
    {
        ball, player
    }
}
